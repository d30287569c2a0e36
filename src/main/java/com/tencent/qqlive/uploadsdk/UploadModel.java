/*
 * Keeps a process-wide registry of file upload tasks and hands them to a bound background service,
 * with at most mMaxUploadingCount uploading at once. Callers add tasks by file path, then start,
 * stop or remove them by key. Each task lives both in mMapTasks, keyed for lookup, and in
 * mOrderedTasks, whose order drives dispatch. Dispatch first starts and binds UploadService; tasks
 * started before the binder arrives are flagged and launched when onServiceConnected runs dispatch
 * again. Native events arrive through onEvent, are replayed on the handler's thread, update task
 * state and the running count, and are passed on to listeners through the publisher.
 */
package com.tencent.qqlive.uploadsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class UploadModel implements IUploadNativeCallBack {

    private static final String TAG = "UploadModel";

    /**
     * The same cap clamps mUploadingCount after each decrement in removeTasks and onEvent.
     */
    private static final int DEFAULT_MAX_UPLOADING_COUNT = 2; //最多同时上传的任务数

    /**
     * Created lazily by getSingleInstance and then reused for every later call.
     */
    private static UploadModel sInstance=null;


    //the unique handler instance
    private Handler mHandler;
    /**
     * May be null when GetUploadInstance returns null; each use in this class checks it first.
     */
    private UploadNative mUploadNative;

    /**
     * Holds only the application context, taken in getSingleInstance, never the context that was
     * passed in.
     */
    private Context mAppContext;

    private int mMaxUploadingCount = DEFAULT_MAX_UPLOADING_COUNT; //最多同时上传的任务数
    /**
     * Counts tasks with mIsOwnUploadingCount set; doDispatchTask raises it, and removing such a
     * task or its finish event (event 4) lowers it.
     */
    private int mUploadingCount = 0; //记录前正在上传的任务数

    /**
     * Guarded by synchronized(mMapTasks) in getTask and addTask; doDispatchTask holds the same
     * lock while it walks mOrderedTasks.
     */
    private HashMap<String, UploadTask> mMapTasks;
    /**
     * Newest first, since addTask uses addFirst; dispatch walks from the head, so newer waiting
     * tasks get free slots before older ones.
     */
    private LinkedList<UploadTask> mOrderedTasks;

    //后台服务
    private TaskScheduler mUploadManager;
    /**
     * Non-null from the bind call until a disconnect, a failed bind, a wrong binder type, or a
     * dispatch that finds no task holding a slot.
     */
    private ServiceConnection mSrvConnection;
    /**
     * Set while a bind is pending, so repeated dispatches do not start a second bind.
     */
    private boolean mUploadServiceIniting = false;


    /**
     * The Handler is created without a Looper argument, so it uses the calling thread's looper;
     * the first getSingleInstance call fixes the thread where onEvent work runs.
     */
    private UploadModel(Context appCtx){
        mAppContext=appCtx;
        mMapTasks=new HashMap<String, UploadTask>();
        mOrderedTasks=new LinkedList<UploadTask>();

        mHandler = new Handler();

        mUploadNative=UploadNative.GetUploadInstance();
        if(mUploadNative != null)
            mUploadNative.setUploadNativeCallBack(this);

    }

    /**
     * Synchronized on the class, so concurrent first calls create a single instance; returns null
     * only while no instance exists and ctx or its application context is null, and ignores ctx
     * after that.
     */
    public synchronized static UploadModel getSingleInstance(Context ctx){
        if(sInstance==null){
            if(ctx==null)
                return  null;
            Context appCtx=ctx.getApplicationContext();
            if(appCtx==null)
                return  null;
            sInstance=new UploadModel(appCtx);
        }
        return  sInstance;
    }

    /**
     * Every listener notification from this model goes through this publisher.
     */
    private UploadModelPublisher mPublisher = new UploadModelPublisher();
    /**
     * 添加事件监听
     */
    public void addListener(IUploadModelListener listener){
        mPublisher.addListener(listener);
    }

     /**
     * 移除事件监听
     */
    public void removeListener(IUploadModelListener listener){
        mPublisher.removeListener(listener);
    }
    /**
     * 判断任务是否存在
     * strFilePath: 文件路径。绝对路径或相对路径（"content://media"形式）
     */
    public boolean isTaskExist(String strFilePath){
        // A null or empty path reports no task, where addTask throws instead.
        if(strFilePath == null || strFilePath.length() <= 0)
            return false;

        String key=UploadTask.createTaskKey(getRelativePath(strFilePath));

        UploadTask task=getTask(key, false);
        return  (task != null);
    }


    /**
     * 获取相对路径
     * return value: 没有则返回null。
     */
    public   static  String getRelativePath(String strFilePath){
        String relativePath=null;
        if(strFilePath != null){
            int idx=strFilePath.indexOf("://");

            if(idx >= 0){
                idx+=3;
                int nameIdx=strFilePath.indexOf('/', idx);
                if(nameIdx >= 0)
                    relativePath=strFilePath.substring(nameIdx);
                else
                    relativePath="/";
            }else{
                relativePath=strFilePath;
            }
        }
        return relativePath;
    }

    //用户账号信息
    private String bid;
    private String mCookieUserInfo;

    /**
     * The values are copied onto tasks in addTask, so a task added earlier keeps the old values
     * until it is added again.
     */
    public void setUserInfo(String strBid, String strUin){
        this.bid = strBid;
        mCookieUserInfo = strUin;
        LogUtil.d(TAG, "setUserInfo");
    }

    /**
     * Add a task
     */
    public UploadTask addTask(String strFilePath){
        LogUtil.i(TAG, "addTask, strFilePath="+strFilePath);

        if(strFilePath == null || strFilePath.length() <= 0){
            LogUtil.e(TAG, "UploadTask::addTask, strFilePath is empty.");
            throw  new IllegalArgumentException("UploadTask::addTask, strFilePath is empty");
        }

        // The path must name an existing regular file; otherwise IllegalArgumentException is
        // thrown.
        File fi=new File(strFilePath);
        if(!fi.exists() || !fi.isFile()){
            LogUtil.e(TAG, "UploadTask::addTask, file illegal.");
            throw  new IllegalArgumentException("UploadTask::addTask, file illegal.");
        }

        UploadTask task=null;

        String strFileRelativePath=getRelativePath(strFilePath);
        String key=UploadTask.createTaskKey(strFileRelativePath);


        // Adding a known file again only refreshes its account fields and returns the same task;
        // its state, size and stored path stay unchanged.
        task=getTask(key, false);
        if(task != null){
            task.mCookieUserInfo = mCookieUserInfo;
            task.bid = bid;
        }else{
            // New tasks start in state 0 and are not dispatched until startTasks moves them to
            // state 1.
            task=new UploadTask();
            task.mTaskKey=key;
            task.mFilePath=strFilePath;
            task.mFileName=fi.getName();
            task.mFileSize= fi.length();
            task.mState=0; //初始状态
            task.mCookieUserInfo = mCookieUserInfo;
            task.bid = bid;
            mOrderedTasks.addFirst(task);
            synchronized(mMapTasks){
                mMapTasks.put(key, task);
            }
        }


        // The returned task's mTaskKey is the id that startTasks, stopTasks and removeTasks look
        // up.
        return  task;
    }

    
    /**
     * 启动任务
     * @param taskIds 任务ID列表 @see addTask 方法的返回值
     * @return true:启动成功。
     */
    public boolean startTasks(ArrayList<String> taskIds){
        if(taskIds != null && taskIds.size() > 0){
            UploadTask task=null;

            Iterator<String> iter=taskIds.iterator();
            while(iter.hasNext()){
                task=getTask(iter.next(), false);
                // A stopped task whose error code is 100000 or more (the range getErrorMessage
                // names) is first removed from the native layer by its mTaskID.
                if(task != null && task.isStoped() && task.mErrorCode>=100000){
                    if(mUploadNative != null)
                        mUploadNative.remove(task.mTaskID);
                }

                // Every known task that is neither uploading nor completed, including new, failed
                // and stopped ones, is marked waiting; unknown keys are skipped.
                if(task != null && !task.isUploading() && !task.isCompleted()){
                    task.mState=1; //等待上传
                }
            }
            // Runs once after all keys are marked, so slots fill in list order, not in taskIds
            // order.
            doDispatchTask();
        }


        // True only means the list was non-empty, not that any task actually started.
        return  (taskIds != null && taskIds.size() > 0);
    }


    /**
     * 停止上传任务
     * taskIds: 任务ID列表 @see addTask 方法的返回值
     */
    public boolean stopTasks(ArrayList<String> taskIds){
        if(taskIds != null && taskIds.size() > 0){
            Iterator<String> iter=taskIds.iterator();
            while(iter.hasNext()){
                UploadTask task=getTask(iter.next(), false);
                if(task == null)
                    continue;

                // Stopping here leaves mUploadingCount and mIsOwnUploadingCount as they are.
                if(task.isUploading() || task.isWaiting()){
                    _stopTask(task);
                }
            }
        }

        return (taskIds != null && taskIds.size() > 0);
    }


    /**
     * Remove tasks
     */

    public void removeTasks(ArrayList<String> taskIds){
        if(taskIds == null || taskIds.size() <= 0)
            return;

        UploadTask task = null;
        Iterator<String> iter = taskIds.iterator();
        boolean isReDispatch = false; //是否需要重新调度任务

        while(iter.hasNext()){
            String key = iter.next();
            // The map entry is removed at once, so getTask for this key returns null from here on.
            task = getTask(key, true);
            if(task == null)
                continue;

            // If the task held a slot, free it and note that dispatch should run again; the count
            // is kept between 0 and DEFAULT_MAX_UPLOADING_COUNT.
            if(task.mIsOwnUploadingCount){
                isReDispatch = true;
                task.mIsOwnUploadingCount = false;
                --mUploadingCount;
                mUploadingCount = Math.min(Math.max(0, mUploadingCount), DEFAULT_MAX_UPLOADING_COUNT);
            }
            // The task is stopped through the service or on its own, then dropped from the native
            // layer by mTaskID.
            _stopTask(task);
            if(mUploadNative != null)
            	mUploadNative.remove(task.mTaskID);

            //列表中也移除
            Iterator<UploadTask> iterOrder = mOrderedTasks.iterator();
            int i = 0;
            while(iterOrder.hasNext()){
                UploadTask task1 = iterOrder.next();
                if(task1 != null && task1.mFilePath.compareTo(task.mFilePath) == 0){
                    mOrderedTasks.remove(i);
                    break;
                }
                ++i;
            }
        }

        // Dispatch runs only when a slot was actually freed and there is room under the cap.
        if(isReDispatch && mUploadingCount < mMaxUploadingCount){
            doDispatchTask();
        }

    }

    /**
     * 获取所有视频
     */
    public LinkedList<UploadTask> getAllTasks(){
    	// Returns the internal list itself, so callers see every later change made by this model.
    	return mOrderedTasks;
    }
    
    /**
     * 获取所有视频个数
     */
    public int getTaskCount(){
    	if(mOrderedTasks==null || mOrderedTasks.isEmpty())
    		return 0;
    	return mOrderedTasks.size();
    }
    
    /**
     * 获取上传文件大小
     */
    public long getTaskSpace(){
    	if(mOrderedTasks==null || mOrderedTasks.isEmpty())
    		return 0;
    	Iterator<UploadTask> iter = mOrderedTasks.iterator();
    	long space = 0 ;
    	// Sums mFileSize of tasks not yet completed: two pending 10 MB files and one completed 5
    	// MB file give 20 MB.
    	while(iter.hasNext()){
    		UploadTask task = iter.next();
    		if(task!=null && !task.isCompleted())
    			space = space+task.mFileSize;
    	}
    	return space;
    }
    /**
     * 获取某个状态的任务taskID
     */
    public ArrayList<String> getTasks(int state){
        // Collects keys of tasks whose mState equals state exactly, newest first; the list is
        // empty when none match.
        ArrayList<String> vec = new ArrayList<String>();

        Iterator<UploadTask> iter = mOrderedTasks.iterator();
        while(iter.hasNext()){
            UploadTask task = iter.next();
            if(task!=null && task.mState==state){
				vec.add(task.mTaskKey);
            }
        }

        return vec;
    }

    /**
     * 获取启动了的任务taskID
     * return value:
     * 		获取成功返回taskID
     *      没有则返回空
     */

    public ArrayList<String> getStartedTasks(){
        ArrayList<String> vec = new ArrayList<String>();

        Iterator<UploadTask> iter = mOrderedTasks.iterator();
        while(iter.hasNext()){
            UploadTask task = iter.next();
            // Started means uploading or waiting, the same test stopTasks and _stopTask use.
            if(task!=null && (task.isUploading() || task.isWaiting())){
                vec.add(task.mTaskKey);
            }
        }

        return vec;
    }



    /**
     * 获取task信息
     */
    public UploadTask getTask(String taskID, boolean bRemove){
    
    	UploadTask task=null;
    	// With bRemove the entry is also taken out of the map; an unknown key gives null either
    	// way.
    	synchronized(mMapTasks){
    		task= bRemove ? mMapTasks.remove(taskID) : mMapTasks.get(taskID);
    	}
        return task;

    }

    private void _initBackupUploadService(){
        // Does nothing while a binder is held or a bind is pending, which keeps the calls from
        // every dispatch cheap.
        if(mUploadManager == null && !mUploadServiceIniting){
            mUploadServiceIniting=true;

            // The service is started as well as bound, so under Android rules it keeps running
            // after unbind; this is skipped if UploadService reports it is already running.
            if(!UploadService.isRunning()){
                Intent intent=new Intent();
                intent.setClass(mAppContext, UploadService.class);
                mAppContext.startService(intent);
            }

            if(mUploadManager == null && mSrvConnection == null){
                mSrvConnection=new ServiceConnection() {
                    @Override
                    public void onServiceDisconnected(ComponentName arg0) {
                        // Clearing all three fields lets the next dispatch bind again from
                        // scratch.
                        mUploadServiceIniting=false;
                        mUploadManager=null;
                        mSrvConnection=null;
                    }

                    @Override
                    public void onServiceConnected(ComponentName arg0, IBinder binder) {
                        mUploadServiceIniting=false;

                        // Only an UploadBinder is accepted; any other binder resets the connection
                        // fields so a later dispatch retries.
                        if(binder != null && binder instanceof UploadService.UploadBinder){
                            mUploadManager=(UploadService.UploadBinder)binder;
                        }else{
                            mUploadManager=null;
                            mSrvConnection=null;
                        }

                        // Dispatching again launches the tasks that were flagged mIsWaitIniting
                        // while the bind was pending.
                        doDispatchTask();
                    }
                };

                Intent intent=new Intent();
                intent.setClass(mAppContext, UploadService.class);
                // When bindService returns false no callback will follow, so the fields are reset
                // here to allow another attempt.
                if(!mAppContext.bindService(intent, mSrvConnection, Context.BIND_AUTO_CREATE)){
                    mSrvConnection=null;
                    mUploadServiceIniting=false;
                }
            }

        }
    }

    /**
     * 从mOrderedTasks中取出符合条件的任务进行上传
     */
    private void doDispatchTask(){
        // This may only begin a bind; until the binder arrives, _startTask just flags tasks.
        _initBackupUploadService();

        synchronized(mMapTasks){
            Iterator<UploadTask> iterTask = mOrderedTasks.iterator();
            while(iterTask.hasNext()){
                UploadTask task = iterTask.next();
                if(task == null)
                    continue;

                // A flagged task is launched before the slot check because it already took a slot
                // when it was first dispatched.
                if(task.mIsWaitIniting){
                    task.mIsWaitIniting = false;
                    _startTask(task);
                    continue;
                }

                // With the default cap of 2 and one task holding a slot, only the first waiting
                // task met from the head gets the free slot.
                if(mUploadingCount < mMaxUploadingCount){
                    if(task.isWaiting()){
                        task.mIsOwnUploadingCount = true;
                        ++mUploadingCount;
                        _startTask(task);
                    }
                }
            }
        }

        // When no task holds a slot, the service is unbound and the connection fields are cleared,
        // including a bind begun at the top of this call.
        if( mUploadingCount <= 0 ){
            if(mSrvConnection != null && mAppContext != null)
                mAppContext.unbindService(mSrvConnection);
            mSrvConnection = null;
            mUploadManager = null;
            mUploadServiceIniting = false;
        }
    }

    /**
     * Without a binder the task is only flagged; the dispatch run from onServiceConnected starts
     * it later.
     */
    private void _startTask(UploadTask task){
        if(mUploadManager != null){
            if(task != null && !task.isUploading() && !task.isCompleted()){
                mUploadManager.addTask(task);
            }
        }else{
            task.mIsWaitIniting = true;
        }
    }

    /**
     * Uses the service when bound and otherwise stops the task directly.
     */
    private void _stopTask(UploadTask task){
        if(task != null && (task.isUploading() || task.isWaiting())){
            if(mUploadManager != null){
                mUploadManager.removeTask(task);
            }else{
                task.stopTask();
            }
        }
     }


    /*
    * 实现UploadNative回调接口
     */
    @Override
    public void onEvent(final int taskID, final int eventID,
                        final long param1, final long param2) {
        //切换到mHandler所在线程处理
        mHandler.post(new Runnable() {

            // Runs on the handler's thread, so task state and mUploadingCount change there rather
            // than on the native callback thread.
            @Override
            public void run() {
                UploadTask task = null;
                // The task is matched by native mTaskID; index is its position in mOrderedTasks,
                // is passed to listeners, and an unmatched id drops the event.
                Iterator<UploadTask> iter=mOrderedTasks.iterator();
                int index = 0;
                while(iter.hasNext()){
                    task=iter.next();
                    if(task != null){
                        if(taskID == task.mTaskID)
                            break;
                    }
                    task = null;
                    ++index;
                }

                if(task != null){
                    switch(eventID){
                        case 1:{
                            // Event 1 sets state 3.
                            task.mState=3;

                            break;
                        }
                        case 2:{
                            // Event 2 creates the speed evaluator on first use and resets its
                            // calculation every time.
                            if(task.mSpeedEvaluator == null)
                                task.mSpeedEvaluator = new SpeedEvaluator();
                            task.mSpeedEvaluator.initSpeedCalculate();
                            break;
                        }
                        case 4:{
                            LogUtil.w(TAG, "onEvent(), EV_UPLOAD_FINISHED, param1="+param1+", param2="+param2);
                            // Code 0 means success (state 5); any other code means failure (state
                            // 4), with -1 stored as error code 0, which getErrorMessage turns into
                            // an empty string.
                            if(param1 == 0){
                                task.mState=5; //上传成功
                                task.mErrorCode = 0;
                            }else{
                                task.mState=4; //上传失败
                                if(param1 == -1)
                                    task.mErrorCode = 0;
                                else
                                    task.mErrorCode=param1;
                            }

                            // Listeners hear of the finish before the slot is released and more
                            // tasks are dispatched.
                            mPublisher.onUploadFinished(task, param1);

                            // The flag is cleared with the decrement, so a second finish event for
                            // the same task cannot lower the count twice.
                            if(task.mIsOwnUploadingCount){
                                task.mIsOwnUploadingCount = false;
                                --mUploadingCount;
                                mUploadingCount = Math.min( Math.max(0, mUploadingCount), DEFAULT_MAX_UPLOADING_COUNT );
                            }

                            if(mUploadingCount < mMaxUploadingCount){
                                //分发其他任务
                                doDispatchTask();
                            }
                            break;
                        }
                        case 103:{
                            // Events 103 and 203 both read SHA1 and MD5; 103 calls
                            // onInitInfoFinish when SHA1 is non-empty, and 203 when MD5 is
                            // non-empty.
                            String sha1 = task.getSHA1();
                            task.getMD5();
                            if(sha1!=null && sha1.length() > 0){
                                task.onInitInfoFinish();
                            }
                            break;
                        }
                        case 203:{
                            task.getSHA1();
                            String md5 = task.getMD5();
                            if(md5!=null && md5.length() > 0){
                                task.onInitInfoFinish();
                            }
                            break;
                        }
                        default:
                            break;
                    }

                    // Every matched event, handled above or not, is passed on with the task's list
                    // index.
                    mPublisher.onUploadEvent(task, eventID, param1, param2, index);
                }
            }
        });

    }

    /**
     * Maps the error codes stored by onEvent to user-facing text; 0 and -1 give an empty string
     * and unlisted codes a generic message.
     */
    public String getErrorMessage(int errCode){
        String msg= "";

        switch(errCode){
            case -1:
            case 0:{
                msg="";
                break;
            }
            case 100001:{
                msg="请求上传信息拉取失败";
                break;
            }
            case 100002:{
                msg="上传信息返回数据错误";
                break;
            }
            case 100003: {
                msg = "文件打开失败";
                break;
            }

            case 100004:{
                msg="登录信息缺失，上传信息拉取失败";
                break;
            }
            case 100005:{
                msg="上传服务器连接失败";
                break;
            }
            case 100006:{
                msg="上传服务器发送失败";
                break;
            }
            case 100007:{
                msg="上传服务器接收失败";
                break;
            }
            case 100008:{
                msg="开始请求上传信息失败";
                break;
            }
            case 100009:{
                msg="请求是否显示验证码失败";
                break;
            }

            default:
                msg="未知异常";
                break;
        }

        return  msg;
    }
}
