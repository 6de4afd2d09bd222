// Stand-in for SmartRefreshLayout 1.0.x (not served; old "Creater" spelling): makes every layout's header.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreater {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
