/*
 * Lets the user pick a location for a publish. It checks the coarse location permission, starts a
 * device fix through LocationManager and hands the coordinates to LocationRequester, which pages
 * nearby places or runs a keyword search. Every load ends in onLoadFinish, which fills either the
 * nearby adapter or the search adapter. loadMode records whether the screen is in the permission,
 * nearby or search state, and it decides how results are routed, whether footer paging runs and
 * what a tap on the tips view retries. The preselected location arrives in the "location" extra,
 * and the final choice goes back under the same key with RESULT_OK.
 */
package com.tencent.firevideo.publish.ui.location

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.tencent.firevideo.R
import com.tencent.firevideo.base.CommonActivity
import com.tencent.firevideo.dialog.ConfirmDialog
import com.tencent.firevideo.viewhelper.ViewUtils
import com.tencent.firevideo.helper.permission.PermissionHelper
import com.tencent.firevideo.manager.LocationManager
import com.tencent.firevideo.protocol.qqfire_jce.LBSInfo
import com.tencent.firevideo.publish.adapter.LocationAdapter
import com.tencent.firevideo.publish.model.LocationRequester
import com.tencent.firevideo.publish.ui.view.CommonSearchView
import com.tencent.firevideo.utils.Logger
import com.tencent.firevideo.utils.StringUtils2
import com.tencent.firevideo.utils.toast.ToastUtils
import com.tencent.firevideo.view.TitleBar
import com.tencent.map.geolocation.TencentLocation
import com.tencent.qqlive.loader.DataLoader
import com.tencent.qqlive.loader.LoadResult
import com.tencent.qqlive.pulltorefresh.BasePullToRefresh
import com.tencent.qqlive.recyclerview.ONARecyclerView
import com.tencent.qqlive.utils.RecyclerViewUtils
import com.tencent.videonative.utils.NetworkUtils
import kotlinx.android.synthetic.main.ae.*

class PublishLocationActivity : CommonActivity(), LocationManager.LocationListener, LocationAdapter.OnItemClickListener,
        CommonSearchView.SearchListener, DataLoader.DataLoaderListener<LoadResult<LBSInfo>>,
        BasePullToRefresh.OnRefreshingListener {

    private lateinit var recyclerView: ONARecyclerView
    private lateinit var searchResultRecyclerView: RecyclerView
    // Built from the last successful fix, with the city as its description. It is put ahead of the
    // nearby results each time a first page arrives.
    private var mCurrentLocation: LBSInfo? = null
    // Starts as an empty LBSInfo and is replaced by the intent extra or by a clicked item.
    // Whatever it holds when the second title action fires is returned, even if nothing was
    // picked.
    private var mSelectedLocation: LBSInfo = LBSInfo()
    // The most recent mode set by checkPermissions, startLocate or startKeywordSearch. Callbacks
    // read it later to decide where results and retries go.
    private var loadMode: Int = MODE_LOCATION
    private val mNearbyAdapter = LocationAdapter()
    private val mSearchAdapter = LocationAdapter()
    private val mLocationRequester = LocationRequester()
    // Starts true so onResume skips its re-check until checkPermissions or a denial sets it to
    // false.
    private var hasLocationPermission = true
    // Holds the current-city entry followed by every nearby page loaded so far. Keeping it lets
    // onSearchCancel restore the nearby list without a reload.
    private val nearbyList: ArrayList<LBSInfo> = ArrayList()
    // Kept so that a retry from the tips view can rerun the same search.
    private var searchKeyword = ""

    // Sends the user to the system settings. When they come back, onResume re-checks the
    // permission.
    private var permissionClickListener = View.OnClickListener {
        PermissionHelper.openPermissionSetting(this)
    }

    companion object {
        private const val TAG = "PublishLocationActivity"

        private const val MODE_PERMISSION = 0
        private const val MODE_LOCATION = 1
        private const val MODE_SEARCH = 2
    }

    // onClear must run before the adapters are set up, because both adapters take
    // mSelectedLocation as their selection. The requester listener is added before
    // checkPermissions, since that call can start a location fix right away.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ae)
        onClear()
        initTitleBar()
        initTipsView()
        initSearchView()
        initNearbyList()
        initLocationRequester()
        checkPermissions()
    }

    // Copies the caller's preselected location, if one was passed, into mSelectedLocation.
    private fun onClear() {
        if (intent.getSerializableExtra("location") != null) {
            mSelectedLocation = intent.getSerializableExtra("location") as LBSInfo
        }
    }

    // Error 0 means a usable fix, so the current-city entry is rebuilt and the first nearby page
    // is requested at those coordinates. Any other code goes straight to showErrorTips.
    override fun onLocationResult(location: TencentLocation, error: Int, reason: String) {
        if (error == 0) {
            mCurrentLocation = LBSInfo()
            mCurrentLocation?.desc = location.city
            mCurrentLocation?.lat = location.latitude
            mCurrentLocation?.lon = location.longitude
            mLocationRequester.setLocation(location.latitude, location.longitude)
            mLocationRequester.loadFirstPage()
        } else {
            showErrorTips(error)
        }
    }

    override fun onHeaderRefreshing() {
    }

    // Paging at the footer is allowed only once the nearby list shows real items rather than its
    // empty view.
    override fun canFooterRefresh(): Boolean {
        return !RecyclerViewUtils.isEmptyView(recyclerView, mNearbyAdapter)
    }

    override fun onFooterRefreshing() {
        // 获取周边列表下一页
        if (loadMode == MODE_LOCATION) {
            mLocationRequester.loadMore()
        }
    }

    // Results go where loadMode points. In nearby mode, a first page of 20 items becomes [current
    // city, 20 items], and a second page of 20 is appended, giving 41 entries. Search results
    // replace the search adapter and leave nearbyList alone.
    override fun onLoadFinish(dataLoader: DataLoader<*>?, error: Int, hasNext: Boolean, result: LoadResult<LBSInfo>?) {
        if (error == 0 && result != null) {
            setLoading(false)
            val list = result.items
            if (list.size > 0) {
                // Only nearby mode updates the footer's hasMore state. Search results are never
                // paged.
                if (loadMode == MODE_LOCATION) {
                    recycle_publish_location.onFooterLoadFinish(result.hasMore(), error)
                    if (result.isFirstPage) {
                        nearbyList.clear()
                        mCurrentLocation?.let {
                            nearbyList.add(it)
                        }
                        nearbyList.addAll(list)
                        mNearbyAdapter.setData("", nearbyList)
                        recycle_publish_location.visibility = View.VISIBLE
                        searchResultRecyclerView.visibility = View.GONE
                        tips_view_location.visibility = View.GONE
                    } else {
                        nearbyList.addAll(list)
                        mNearbyAdapter.addData(list)
                    }
                } else if (loadMode == MODE_SEARCH) {
                    mSearchAdapter.setData(searchKeyword, list)
                    recycle_publish_location.visibility = View.GONE
                    searchResultRecyclerView.visibility = View.VISIBLE
                    ViewUtils.setVisible(tips_view_location, false)
                }
            } else {
                // An empty first page shows the tips view with error 0. An empty later page just
                // ends the footer load.
                if (result.isFirstPage) {
                    showErrorTips(error)
                } else {
                    recycle_publish_location.onFooterLoadFinish(result.hasMore(), error)
                }
            }
        } else {
            // A failure reports hasMore as true, so the footer can be pulled again. Full-page tips
            // appear only if no nearby data has been kept.
            recycle_publish_location.onFooterLoadFinish(true, error)
            if (nearbyList.isEmpty()) {
                showErrorTips(error)
            }
        }
    }

    // The keyword is stored before searching so that a tips retry can reuse it.
    override fun onSearch(keyword: String) {
        searchKeyword = keyword
        startKeywordSearch()
    }

    // Brings back the kept nearby list and hides the search results. It starts a new fix only if
    // nothing nearby was loaded and the permission is held.
    override fun onSearchCancel() {
        loadMode = MODE_LOCATION
        mNearbyAdapter.setData("", nearbyList)
        searchResultRecyclerView.visibility = View.GONE
        recycle_publish_location.visibility = View.VISIBLE
        tips_view_location.visibility = View.GONE
        if (nearbyList.size == 0 && hasLocationPermission) {
            startLocate()
        }
    }

    // Both adapters get the same selection, so the highlight stays the same when the user switches
    // between the search and nearby lists.
    override fun onItemClick(location: LBSInfo) {
        mSelectedLocation = location
        mSearchAdapter.setSelected(mSelectedLocation)
        mNearbyAdapter.setSelected(mSelectedLocation)
    }

    private fun initTitleBar() {
        tb_publish_location.setTitleBarListener(object : TitleBar.ExpandableTitleBarListenerAdapter() {
            override fun onBack() {
                onBackPressed()
            }

            // Returns the current selection to the caller and closes the screen.
            override fun onSecondAction() {
                val intent = Intent()
                intent.putExtra("location", mSelectedLocation)
                setResult(android.app.Activity.RESULT_OK, intent)
                finish()
            }
        })
        tb_publish_location.setSecondActionResId(R.drawable.g7)
        tb_publish_location.setSecondActionVisible(true)
    }

    private fun initTipsView() {
        tv_permission_request.setOnClickListener(permissionClickListener)
        tips_view_location.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A tap on the tips view retries the step that matches the current mode. In
                // permission mode the spinner stays off, because only the check reruns.
                when (loadMode) {
                    MODE_PERMISSION -> {
                        tips_view_location.setLoading(false)
                        checkPermissions()
                    }
                    MODE_LOCATION -> {
                        tips_view_location.setLoading(true)
                        startLocate()
                    }
                    MODE_SEARCH -> {
                        tips_view_location.setLoading(true)
                        startKeywordSearch()
                    }
                }
            }
        })
    }

    private fun initSearchView() {
        search_publish_location.setSearchListener(this)
        searchResultRecyclerView = rv_search_location
        searchResultRecyclerView.adapter = mSearchAdapter
        searchResultRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mSearchAdapter.setOnItemClickListener(this)
        mSearchAdapter.setSelected(mSelectedLocation)
    }

    private fun initNearbyList() {
        recycle_publish_location.setOnRefreshingListener(this)
        ViewUtils.setVisible(recycle_publish_location, false)
        recyclerView = recycle_publish_location.refreshableView
        recycle_publish_location.setAdapter(mNearbyAdapter)
        mNearbyAdapter.setOnItemClickListener(this)
        mNearbyAdapter.setSelected(mSelectedLocation)
    }

    private fun initLocationRequester() {
        mLocationRequester.addListener(this)
    }

    // Only the coarse location permission decides the flow. deniedTips is a list parallel to
    // permissions, so each denial message is looked up by that permission's position.
    private fun checkPermissions() {
        loadMode = MODE_PERMISSION
        val permissions = listOf(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val deniedTips = listOf(StringUtils2.getString(R.string.fi), StringUtils2.getString(R.string.j7),
                StringUtils2.getString(R.string.fg))
        // index of the last permission not yet granted
        val i = permissions.indices.lastOrNull { !PermissionHelper.getInstance().hasPermission(this, permissions[it]) }
                ?: -1
        hasLocationPermission = PermissionHelper.getInstance().hasPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
        if (!hasLocationPermission) {
            tv_permission_request.visibility = View.VISIBLE
            tv_permission_tips.visibility = View.VISIBLE
            showErrorTips(-1)
            // If the user grants the permission, checkPermissions runs again, now takes the
            // granted branch and starts locating.
            PermissionHelper.getInstance().requestPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION,
                    object : PermissionHelper.PermissionCallback {
                        override fun onPermissionResult(permission: String, isGranted: Boolean, showRationale: Boolean) {
                            if (isGranted) {
                                hasLocationPermission = true
                                checkPermissions()
                            }
                        }

                        override fun onPermissionDenied(permission: String) {
                            PermissionHelper.showPermissionDialog(this@PublishLocationActivity,
                                    deniedTips[permissions.indexOf(permission)],
                                    object : ConfirmDialog.ConfirmDialogListener {
                                        override fun onConfirm() {
                                        }

                                        // Cancelling the dialog leaves the flag false, so onResume
                                        // checks the permission again when the user comes back.
                                        override fun onCancel() {
                                            hasLocationPermission = false
                                        }

                                        override fun onDismiss() {
                                        }
                                    })
                        }
                    })
        } else {
            tv_permission_request.visibility = View.GONE
            tv_permission_tips.visibility = View.GONE
            startLocate()
        }
    }

    // Calls made off the main thread are posted to the UI thread and run again there. In search
    // mode it changes nothing, so the search list stays as it is.
    private fun setLoading(isLoading: Boolean) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (loadMode != MODE_SEARCH) {
                ViewUtils.setVisible(recycle_publish_location, !isLoading)
                ViewUtils.setVisible(rv_search_location, false)
                tips_view_location.setLoading(isLoading)
            }
        } else {
            runOnUiThread {
                setLoading(isLoading)
            }
        }
    }

    // The full-page error appears only when both adapters are empty. If either adapter already
    // shows items, a toast is shown instead so the content stays visible. Off the main thread, the
    // call is re-posted like setLoading.
    private fun showErrorTips(error: Int) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (mNearbyAdapter.items.isEmpty() && mSearchAdapter.items.isEmpty()) {
                ViewUtils.setVisible(recycle_publish_location, false)
                ViewUtils.setVisible(rv_search_location, false)
                tips_view_location.showFetchError(error)
            } else {
                ToastUtils.showToast(R.string.fz)
            }
        } else {
            runOnUiThread {
                showErrorTips(error)
            }
        }
    }

    // Switches to nearby mode before checking the network, so a later tips tap retries locating.
    // No network sends -800 to the tips view. A nonzero code from startLocation is logged with its
    // message and shown, and no result callback is waited for.
    private fun startLocate() {
        loadMode = MODE_LOCATION
        if (NetworkUtils.isNetworkAvailable()) {
            setLoading(true)
            val errorCode = LocationManager.getInstance().startLocation(this)
            if (errorCode != 0) {
                var errorMsg = ""
                when (errorCode) {
                    1 -> errorMsg = "设备缺少使用腾讯定位SDK需要的基本条件"
                    2 -> errorMsg = "配置的 Key 不正确"
                    3 -> errorMsg = "自动加载libtencentloc.so失败"
                    else -> {
                    }
                }
                Logger.e(TAG, "errorCode = $errorCode; errorMsg = $errorMsg")
                showErrorTips(errorCode)
            }
        } else {
            showErrorTips(-800)
        }
    }

    // Sets search mode first, so an error shown here retries the search when the tips view is
    // tapped. Without a network the search is skipped and -800 is shown instead.
    private fun startKeywordSearch() {
        loadMode = MODE_SEARCH
        if (NetworkUtils.isNetworkAvailable()) {
            setLoading(true)
            mLocationRequester.search(searchKeyword)
        } else {
            showErrorTips(-800)
        }
    }

    // Picks up a permission granted in the system settings. It restarts locating unless the user
    // is in search mode.
    override fun onResume() {
        super.onResume()
        if (!hasLocationPermission) {
            hasLocationPermission = PermissionHelper.getInstance().hasPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
            if (hasLocationPermission) {
                tv_permission_request.visibility = View.GONE
                tv_permission_tips.visibility = View.GONE
                if (loadMode == MODE_LOCATION || loadMode == MODE_PERMISSION) {
                    startLocate()
                } else if (loadMode == MODE_SEARCH) {
                    // do nothing
                }
            }
        }
    }
}
