package unnamed;

import com.renrilin.wallpaper.bean.WallPaperSourceBean;

import java.io.File;

/**
 * A wallpaper's file fetched, or not.
 */
public interface DownloadCallback {

    void onSuccess(WallPaperSourceBean.RecordsBean data, File path);

    void fail();
}
