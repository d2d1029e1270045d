package com.xm.ark.base.beans;

/**
 * 激励奖励信息。
 */
public class AdModuleExcitationBean {
}
