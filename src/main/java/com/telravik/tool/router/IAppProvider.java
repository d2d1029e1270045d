package com.telravik.tool.router;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The app's provider: its init(Context) runs the app's deferred set-up.
 */
public interface IAppProvider extends IProvider {
}
