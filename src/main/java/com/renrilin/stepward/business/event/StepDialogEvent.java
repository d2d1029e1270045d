package com.renrilin.stepward.business.event;

/**
 * EventBus event.
 */
public class StepDialogEvent {
}
