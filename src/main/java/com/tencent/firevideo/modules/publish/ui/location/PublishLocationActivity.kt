/*
 * Lets the user pick a place to attach to a publish and returns it to the caller as an LBSInfo
 * extra with RESULT_OK. On start it checks the coarse location permission, then asks
 * LocationManager for a fix; the fix's coordinates go to LocationDataSource, which pages nearby
 * places into nearbyAdapter. A typed keyword goes to the same data source, and its results fill
 * searchAdapter in a separate list. The shared mode field decides which list a finished load
 * fills, what a tap on the tips view retries, and whether footer paging runs. Calls that touch
 * views are marshalled onto the main thread, because load and location callbacks may arrive
 * elsewhere.
 */
package com.tencent.firevideo.modules.publish.ui.location

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.tencent.firevideo.R
import com.tencent.firevideo.common.base.helper.ViewUtils
import com.tencent.firevideo.common.component.Toast.ToastHelper
import com.tencent.firevideo.common.component.activity.CommonActivity
import com.tencent.firevideo.common.component.permission.PermissionManager
import com.tencent.firevideo.common.global.location.LocationManager
import com.tencent.firevideo.common.utils.Logger
import com.tencent.firevideo.common.utils.resource.ResourceUtils
import com.tencent.firevideo.modules.publish.model.LocationDataSource
import com.tencent.firevideo.modules.publish.ui.view.CommonSearchView
import com.tencent.firevideo.modules.view.TitleBar
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView
import com.tencent.firevideo.protocol.qqfire_jce.LBSInfo
import com.tencent.firevideo.plugin.publish.proxy.IPublishLocation
import com.tencent.firevideo.modules.publish.model.LocationDataSource.PageResult
import com.tencent.qqlive.pulltorefresh.BasePullToRefresh
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView
import com.tencent.qqlive.pulltorefresh.utils.RecyclerViewUtils
import com.tencent.qqlive.utils.AppNetworkUtils

/**
 * The activity is its own callback for location fixes, row taps, search input, data-source loads
 * and footer paging, so all flow re-enters through these overrides.
 */
class PublishLocationActivity : CommonActivity(),
        LocationManager.LocationListener,
        LocationAdapter.Listener,
        CommonSearchView.SearchListener,
        LocationDataSource.OnLoadFinishListener,
        BasePullToRefresh.RefreshingListener {

    /**
     * 选中的位置
     */
    private var selectedLocation = LBSInfo()

    /**
     * 当前的位置
     */
    private var currentLbsInfo: LBSInfo? = null

    /**
     * 当前的模式
     */
    private var mode = MODE.NEARBY

    /**
     * Holds the current city row followed by every nearby page loaded so far.
     */
    private val nearbyAdapter = LocationAdapter()

    /**
     * Holds a single set of search results, replaced on each search along with the keyword they
     * came from.
     */
    private val searchAdapter = LocationAdapter()

    /**
     * One source serves both nearby paging and keyword search; its results come back through
     * onLoadFinish, and mode decides where they go.
     */
    private val locationDataSource = LocationDataSource()

    /**
     * Starts true so onResume does nothing until checkPermissions or the settings dialog records a
     * denial.
     */
    private var hasLocationPermission = true

    /**
     * Mirrors nearbyAdapter's rows so that cancelling a search can restore the nearby list without
     * reloading. Its emptiness also decides between the full error view and a toast after a failed
     * load.
     */
    private val nearbyLocations = arrayListOf<LBSInfo>()

    private var searchKeyword = ""

    private lateinit var recyclerView: ONARecyclerView

    private lateinit var searchResultRecyclerView: RecyclerView

    /**
     * Sends the user to system settings; onResume picks up a permission granted there.
     */
    private val permissionClickListener = View.OnClickListener {
        PermissionManager.openAppSettings(this)
    }

    /**
     * The extra is read before the lists are set up so both adapters start with the preselected
     * location. Views are wired before checkPermissions because that call changes their visibility
     * and may start locating.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.publish_location)
        readLocationExtra()
        setupTitleBar()
        setupPermissionViews()
        setupSearchList()
        setupNearbyList()
        registerLocationListener()
        checkPermissions()
    }

    /**
     * Without the extra, selectedLocation stays an empty LBSInfo.
     */
    private fun readLocationExtra() {
        if (intent.getSerializableExtra(INTENT_EXTRA_LOCATION_KEY) != null) {
            selectedLocation = intent.getSerializableExtra(INTENT_EXTRA_LOCATION_KEY) as LBSInfo
        }
    }


    /**
     * A zero code is success. The city is stored as currentLbsInfo so it can head the first nearby
     * page. refresh() then restarts paging from the first page; any other code goes to the error
     * display.
     */
    override fun onLocationChanged(location: IPublishLocation.ITencentLocation?, code: Int, reason: String?) {
        if (code == 0) {
            currentLbsInfo = LBSInfo().apply {
                desc = location!!.city
                lat = location!!.latitude
                lon = location!!.longitude
            }
            locationDataSource.setLocation(location!!.latitude, location!!.longitude)
            locationDataSource.refresh()
        } else {
            showErrorTips(code)
        }
    }

    override fun onRefresh() {
    }

    /**
     * Footer loading may start only once the last nearby row is visible.
     */
    override fun isRefreshReady(): Boolean {
        return RecyclerViewUtils.isLastItemVisible(recyclerView, nearbyAdapter)
    }

    /**
     * Only the nearby list pages; search results arrive as one set.
     */
    override fun onFooterRefreshing() {
        if (mode == MODE.NEARBY) {
            locationDataSource.loadNextPage()
        }
    }

    /**
     * The payload arrives untyped and is cast to the page type the data source delivers.
     */
    override fun onLoadFinish(loader: LocationDataSource?, errCode: Int, loadFlag: Boolean, obj: Any?) {
        onDataLoaded(loader, errCode, loadFlag, obj as PageResult<LBSInfo>?)
    }

    /**
     * On failure the footer is closed. A full error view is shown only if nothing nearby is
     * cached; otherwise a toast keeps the list. On success, a nearby first page rebuilds the list.
     * For example, a fix plus 20 places gives 21 rows; later pages append. A search result
     * replaces the search list and hides the nearby one. An empty first page shows the error tips
     * with code 0, and an empty later page just closes the footer.
     */
    fun onDataLoaded(loader: LocationDataSource?, errCode: Int, loadFlag: Boolean, result: PageResult<LBSInfo>?) {
        if (errCode != 0 || result == null) {
            if (result == null) {
                findViewById<PullToRefreshRecyclerView>(R.id.recycle_publish_location)!!.onFooterRefreshComplete(true, errCode)
            } else {
                findViewById<PullToRefreshRecyclerView>(R.id.recycle_publish_location)!!.onFooterRefreshComplete(true, errCode)
            }
            if (nearbyLocations.isEmpty()) {
                showErrorTips(errCode)
            } else {
                ToastHelper.showToast(R.string.ii)
            }
        } else {
            // Clears the loading state; this does nothing while in search mode.
            updateListVisibility(false)
            val locations = result.getItems()
            if (locations.size > 0) {
                when (mode) {
                    MODE.NEARBY -> {
                        // The footer stays open only while the source reports another page.
                        findViewById<PullToRefreshRecyclerView>(R.id.recycle_publish_location)!!.onFooterRefreshComplete(result.hasNextPage(), errCode)
                        if (result.isFirstPage()) {
                            nearbyLocations.clear()
                            currentLbsInfo?.let {
                                nearbyLocations.add(it)
                            }
                            nearbyLocations.addAll(locations)
                            nearbyAdapter.setData("", nearbyLocations)
                            findViewById<PullToRefreshRecyclerView>(R.id.recycle_publish_location)!!.visibility = View.VISIBLE
                            searchResultRecyclerView.visibility = View.GONE
                            findViewById<CommonTipsView>(R.id.tips_view_location)!!.visibility = View.GONE
                        } else {
                            nearbyLocations.addAll(locations)
                            nearbyAdapter.appendData(locations)
                        }
                    }
                    MODE.SEARCH -> {
                        searchAdapter.setData(searchKeyword, locations)
                        findViewById<PullToRefreshRecyclerView>(R.id.recycle_publish_location)!!.visibility = View.GONE
                        searchResultRecyclerView.visibility = View.VISIBLE
                        ViewUtils.setVisible(findViewById<CommonTipsView>(R.id.tips_view_location)!!, false)
                    }
                }
            } else if (result.isFirstPage()) {
                showErrorTips(errCode)
            } else {
                findViewById<PullToRefreshRecyclerView>(R.id.recycle_publish_location)!!.onFooterRefreshComplete(result.hasNextPage(), errCode)
            }
        }
    }


    /**
     * The keyword is stored so a tap on the tips view can repeat the same search.
     */
    override fun onSearch(keyword: String) {
        searchKeyword = keyword
        performSearch()
    }

    /**
     * Restores the nearby list from the cache. Location is requested again only if nothing was
     * cached and permission is held.
     */
    override fun onCancelSearch() {
        mode = MODE.NEARBY
        nearbyAdapter.setData("", nearbyLocations)
        searchResultRecyclerView.visibility = View.GONE
        findViewById<PullToRefreshRecyclerView>(R.id.recycle_publish_location)!!.visibility = View.VISIBLE
        findViewById<CommonTipsView>(R.id.tips_view_location)!!.visibility = View.GONE
        if (nearbyLocations.size == 0 && hasLocationPermission) {
            requestLocation()
        }
    }

    /**
     * Picking a row ends the screen at once and returns the choice.
     */
    override fun onLocationSelected(location: LBSInfo) {
        selectedLocation = location
        searchAdapter.setSelectedLocation(selectedLocation)
        nearbyAdapter.setSelectedLocation(selectedLocation)
        val data = Intent()
        data.putExtra(INTENT_EXTRA_LOCATION_KEY, selectedLocation)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * The second action returns selectedLocation unchanged, but it is hidden right after setup.
     */
    private fun setupTitleBar() {
        findViewById<TitleBar>(R.id.tb_publish_location)!!.setTitleBarListener(object : TitleBar.TitleBarListenerAdapter() {
            override fun onBack() {
                onBackPressed()
            }

            override fun onSecondAction() {
                val data = Intent()
                data.putExtra(INTENT_EXTRA_LOCATION_KEY, selectedLocation)
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        })
        findViewById<TitleBar>(R.id.tb_publish_location)!!.setSecondActionResId(R.drawable.hu)
        findViewById<TitleBar>(R.id.tb_publish_location)!!.setSecondActionVisible(false)
    }

    /**
     * A tap on the tips view retries by mode: ERROR re-runs the permission check, NEARBY asks for
     * a new fix, and SEARCH repeats the stored keyword search.
     */
    private fun setupPermissionViews() {
        findViewById<TextView>(R.id.tv_permission_request)!!
                .setOnClickListener(permissionClickListener)
        findViewById<CommonTipsView>(R.id.tips_view_location)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (mode) {
                    MODE.ERROR -> {
                        findViewById<CommonTipsView>(R.id.tips_view_location)!!.setLoading(false)
                        checkPermissions()
                    }
                    MODE.NEARBY -> {
                        findViewById<CommonTipsView>(R.id.tips_view_location)!!.setLoading(true)
                        requestLocation()
                    }
                    MODE.SEARCH -> {
                        findViewById<CommonTipsView>(R.id.tips_view_location)!!.setLoading(true)
                        performSearch()
                    }
                }
            }
        })
    }

    private fun setupSearchList() {
        findViewById<CommonSearchView>(R.id.search_publish_location)!!.setSearchListener(this)
        searchResultRecyclerView = findViewById<RecyclerView>(R.id.rv_search_location)!!
        searchResultRecyclerView.adapter = searchAdapter
        searchResultRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        searchAdapter.setListener(this)
        searchAdapter.setSelectedLocation(selectedLocation)
    }

    /**
     * The nearby list stays hidden until its first page arrives. Its inner view is kept for
     * isRefreshReady.
     */
    private fun setupNearbyList() {
        findViewById<PullToRefreshRecyclerView>(R.id.recycle_publish_location)!!.setOnRefreshingListener(this)
        ViewUtils.setVisible(findViewById<PullToRefreshRecyclerView>(R.id.recycle_publish_location)!!, false)
        recyclerView = findViewById<PullToRefreshRecyclerView>(R.id.recycle_publish_location)!!.getRefreshableView() as ONARecyclerView
        findViewById<PullToRefreshRecyclerView>(R.id.recycle_publish_location)!!.setAdapter(nearbyAdapter)
        nearbyAdapter.setListener(this)
        nearbyAdapter.setSelectedLocation(selectedLocation)
    }

    private fun registerLocationListener() {
        locationDataSource.register(this)

    }

    /**
     * mode is set to ERROR first, so a tap on the tips view while waiting re-runs this check;
     * requestLocation later switches mode to NEARBY. When denied, the prompts and error tips (-1)
     * are shown and permission is requested, and a grant re-enters this method. A permanent denial
     * shows the settings dialog, whose callback sets hasLocationPermission false so onResume can
     * detect a later grant.
     */
    fun checkPermissions() {
        mode = MODE.ERROR
        hasLocationPermission = PermissionManager.getInstance().isGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        if (!hasLocationPermission) {
            findViewById<TextView>(R.id.tv_permission_request)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_permission_tips)!!.visibility = View.VISIBLE
            showErrorTips(-1)
            PermissionManager.getInstance().request(this, Manifest.permission.ACCESS_COARSE_LOCATION, object : PermissionManager.PermissionListener {
                override fun onRequestPermissionResult(permission: String, granted: Boolean, neverAskAgain: Boolean) {
                    if (granted) {
                        hasLocationPermission = true
                        checkPermissions()
                    }
                }

                override fun onRequestPermissionEverDeny(permission: String) {
                    PermissionManager.showSettingsDialog(this@PublishLocationActivity, ResourceUtils.getString(R.string.m7), null) { _, _ ->
                        hasLocationPermission = false
                    }
                }
            })
        } else {
            findViewById<TextView>(R.id.tv_permission_request)!!.visibility = View.GONE
            findViewById<TextView>(R.id.tv_permission_tips)!!.visibility = View.GONE
            requestLocation()
        }
    }

    /**
     * Re-posts itself to the main thread when called elsewhere. The search list's visibility is
     * left alone in search mode.
     */
    private fun updateListVisibility(loading: Boolean) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread { updateListVisibility(loading) }
        } else {
            if (this.mode != MODE.SEARCH) {
                ViewUtils.setVisible(findViewById<PullToRefreshRecyclerView>(R.id.recycle_publish_location)!!, !loading)
                ViewUtils.setVisible(findViewById<RecyclerView>(R.id.rv_search_location)!!, false)
                findViewById<CommonTipsView>(R.id.tips_view_location)!!.setLoading(loading)
            }
        }
    }

    /**
     * The full-screen error replaces the lists only when both adapters are empty; otherwise a
     * toast keeps the visible data.
     */
    private fun showErrorTips(code: Int) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread { showErrorTips(code) }
        } else {
            if (nearbyAdapter.getDataList().isEmpty() && searchAdapter.getDataList().isEmpty()) {
                ViewUtils.setVisible(findViewById<PullToRefreshRecyclerView>(R.id.recycle_publish_location)!!, false)
                ViewUtils.setVisible(findViewById<RecyclerView>(R.id.rv_search_location)!!, false)
                findViewById<CommonTipsView>(R.id.tips_view_location)!!.showErrorCode(code)
            } else {
                ToastHelper.showToast(R.string.ii)
            }
        }
    }

    /**
     * Sets NEARBY before anything else, so retries and paging treat the screen as the nearby list.
     * A non-zero return from startLocation means locating never began; the code is logged with its
     * message and shown as an error. A successful fix later arrives in onLocationChanged.
     */
    private fun requestLocation() {
        mode = MODE.NEARBY
        if (AppNetworkUtils.isNetworkActive()) {
            updateListVisibility(true)
            val errorCode = LocationManager.getInstance().startLocation(this)
            if (errorCode != 0) {
                var errorMsg = ""
                when (errorCode) {
                    1 -> errorMsg = "设备缺少使用腾讯定位SDK需要的基本条件"
                    2 -> errorMsg = "配置的 Key 不正确"
                    3 -> errorMsg = "自动加载libtencentloc.so失败"
                }
                Logger.log("PublishLocationActivity", "errorCode = $errorCode; errorMsg = $errorMsg")
                showErrorTips(errorCode)
            }
        } else {
            // 无网络
            showErrorTips(-800)
        }
    }

    /**
     * Results come back through onLoadFinish and are routed by the SEARCH mode set here.
     */
    private fun performSearch() {
        mode = MODE.SEARCH
        if (AppNetworkUtils.isNetworkActive()) {
            updateListVisibility(true)
            locationDataSource.search(searchKeyword)
        } else {
            // 无网络
            showErrorTips(-800)
        }
    }

    /**
     * Acts only when a denial was recorded and the permission is now granted, for example after
     * returning from settings. The prompts are hidden and location is requested again unless the
     * user is searching.
     */
    override fun onResume() {
        super.onResume()
        if (!hasLocationPermission
                && PermissionManager.getInstance().isGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            hasLocationPermission = true
            findViewById<TextView>(R.id.tv_permission_request)!!.visibility = View.GONE
            findViewById<TextView>(R.id.tv_permission_tips)!!.visibility = View.GONE
            when (mode) {
                MODE.ERROR, MODE.NEARBY -> requestLocation()
                MODE.SEARCH -> {
                    // 搜索模式下不自动重新请求
                }
            }
        }
    }

    /**
     * Plain int constants, compared directly against mode.
     */
    private object MODE {
        const val ERROR = 0
        const val NEARBY = 1
        const val SEARCH = 2
    }

    companion object {
        /**
         * The same key carries the preselected location in and the chosen location back out.
         */
        const val INTENT_EXTRA_LOCATION_KEY = "location"
    }
}
