/*
 * Copies launch extras from the Intent of a LazyWallpaperActivity into its autowired fields, each
 * looked up under a decoded key. Int and boolean fields pass their current value as the default,
 * so they keep their initializers when an extra is absent. String fields use getStringExtra with
 * no default, so a missing extra leaves them null. The serialization service is fetched from
 * ARouter at the start of every inject call.
 */
package com.renrilin.wallpaper.realpage.details.view.real;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.book.step.StringDecoder;

public class LazyWallpaperActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast requires the target to be a LazyWallpaperActivity; any other object throws
    // ClassCastException here.
    LazyWallpaperActivity substitute = (LazyWallpaperActivity)target;
    // Passing the field as the default keeps its initializer value, for example -1, when the
    // Intent lacks this extra.
    substitute.fromSource = substitute.getIntent().getIntExtra(StringDecoder.decode(""), substitute.fromSource);
    // This replaces the field's initializer with null when the extra is missing.
    substitute.wallpaperUrl = substitute.getIntent().getStringExtra(StringDecoder.decode(""));
    substitute.categoryId = substitute.getIntent().getIntExtra(StringDecoder.decode(""), substitute.categoryId);
    substitute.targetPosition = substitute.getIntent().getIntExtra(StringDecoder.decode(""), substitute.targetPosition);
    substitute.sourceType = substitute.getIntent().getIntExtra(StringDecoder.decode(""), substitute.sourceType);
    substitute.pageFlag = substitute.getIntent().getIntExtra(StringDecoder.decode(""), substitute.pageFlag);
    substitute.searchKey = substitute.getIntent().getStringExtra(StringDecoder.decode(""));
    substitute.pageType = substitute.getIntent().getIntExtra(StringDecoder.decode(""), substitute.pageType);
    substitute.loadMode = substitute.getIntent().getIntExtra(StringDecoder.decode(""), substitute.loadMode);
    substitute.extraOne = substitute.getIntent().getStringExtra(StringDecoder.decode(""));
    substitute.extraTwo = substitute.getIntent().getStringExtra(StringDecoder.decode(""));
    substitute.displayMode = substitute.getIntent().getIntExtra(StringDecoder.decode(""), substitute.displayMode);
    substitute.sourceFlag = substitute.getIntent().getIntExtra(StringDecoder.decode(""), substitute.sourceFlag);
    // Without the extra, keepOpen stays at its initializer, true.
    substitute.keepOpen = substitute.getIntent().getBooleanExtra(StringDecoder.decode(""), substitute.keepOpen);
  }
}
