/*
 * When ARouter injects a MainActivity, this copies its launch extras from the intent into the tab
 * and withdraw fields. The tab id, sub-tab id and withdraw reads fall back to each field's current
 * value. The tab name is always replaced by the string extra.
 */
package com.renrilin.stepward.module.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.book.step.StringDecoder;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MainActivity substitute = (MainActivity)target;
    substitute.tabId = substitute.getIntent().getIntExtra(StringDecoder.decode(""), substitute.tabId);
    substitute.subTabId = substitute.getIntent().getIntExtra(StringDecoder.decode(""), substitute.subTabId);
    substitute.tabName = substitute.getIntent().getStringExtra(StringDecoder.decode(""));
    substitute.withdraw = substitute.getIntent().getBooleanExtra(StringDecoder.decode(""), substitute.withdraw);
  }
}
