package com.renrilin.stepward.business.event;

/**
 * EventBus event: asks the main page for the tab with this id.
 */
public class SwitchTabEvent {

    private final int tabId;

    public SwitchTabEvent(int tabId) {
        this.tabId = tabId;
    }

    public int getTabId() {
        return tabId;
    }
}
