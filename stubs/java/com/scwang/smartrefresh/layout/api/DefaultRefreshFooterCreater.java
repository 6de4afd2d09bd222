// Stand-in for SmartRefreshLayout 1.0.x (not served; old "Creater" spelling): makes every layout's footer.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreater {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
