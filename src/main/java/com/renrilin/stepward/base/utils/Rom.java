package com.renrilin.stepward.base.utils;

import com.blankj.utilcode.util.RomUtils;

/**
 * How each ROM lets an app add its home-screen shortcut.
 */
public final class Rom {

    public static final Rom INSTANCE = new Rom();

    private Rom() {
    }

    /** 快捷方式由应用自行请求 */
    public boolean isShortcutRom() {
        return RomUtils.isXiaomi();
    }

    public boolean isLegacyShortcutRom() {
        return RomUtils.isVivo() || RomUtils.isOppo();
    }

    /** 请求后需稍后检查是否已添加 */
    public boolean needsDelayedShortcutCheck() {
        return RomUtils.isHuawei();
    }
}
