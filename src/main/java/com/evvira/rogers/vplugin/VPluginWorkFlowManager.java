package com.evvira.rogers.vplugin;

import android.content.Context;

import com.evvira.rogers.aid.StartWorkerRunnable;
import com.evvira.rogers.aid.VPluginDataSource;
import com.evvira.rogers.aid.VPluginWorkFlowStatus;
import com.evvira.rogers.aid.exception.WorkFlowException;
import com.evvira.rogers.aid.workflow.IVPluginWorkFlowListener;
import com.evvira.rogers.aid.workflow.VPluginWorkFlow;
import com.evvira.rogers.vplugin.internal.VPluginConstant.WorkProgress;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link VPluginWorkFlowManager} is the core manager of this framework.
 * This class helps you trigger a series operation for the state changed of plugin.
 */
public class VPluginWorkFlowManager {

    /**
     * Workflows created so far, cached by plugin id.
     */
    private final Map<String , VPluginWorkFlow> mPluginWorkFlows=new HashMap<String , VPluginWorkFlow>();

    private static VPluginWorkFlowConfig sManagerConfig;

    /**
     * Only the first config is kept; later calls are ignored, even with a different config. Every
     * other method reads sManagerConfig, so this must run before any of them.
     */
    public synchronized static void initialize(final VPluginWorkFlowConfig config){
        if(sManagerConfig ==null) {
            sManagerConfig = config;
        }
    }

    public static VPluginWorkFlowManager getInstance(){
        return Singleton._instance;
    }


    /**
     * Holder class: the instance is built when getInstance first touches it, and JVM class
     * initialisation makes that happen once without extra locking.
     */
    private static class Singleton{
        private static final VPluginWorkFlowManager _instance= new VPluginWorkFlowManager();
    }

    private VPluginWorkFlowManager(){
    }

    /**
     * Get the application context.
     * @return Application Context.
     */
    public static Context getApplicationContext(){
        // Throws NullPointerException if initialize has not been called yet.
        return sManagerConfig.getApplication();
    }

    /**
     * Use this method to notify {@link VPluginWorkFlowManager} that your
     * plugin was started and will start run all the data initialization
     * operation and install in a background thread and tell your the operation
     * result and progress percent.
     * @param pid plugin id
     */
    public void pluginStarted(final String pid) {
        // The cast is needed because a bare null matches both the listener and the
        // VPluginDataSource overloads.
        pluginStarted(pid, (IVPluginWorkFlowListener)null);
    }

    /**
     * Use this method to notify {@link VPluginWorkFlowManager} that your
     * plugin was started and will start run all the data initialization
     * operation and install in a background thread and tell your the operation
     * result and progress percent.
     * @param pid plugin id
     * @param callback {@link IVPluginWorkFlowListener}
     */
    public void pluginStarted(final String pid, final IVPluginWorkFlowListener callback){
        startWork(pid, WorkProgress.READY, callback);
    }

    /**
     * Use this method to notify {@link VPluginWorkFlowManager} that your
     * plugin was started and will start run all the data initialization
     * operation and install in a background thread and tell your the operation
     * result and progress percent.
     * @param pid plugin id
     * @param ds custom {@link VPluginDataSource} if you need.
     */
    public void pluginStarted(final String pid,final VPluginDataSource ds){
        this.pluginStarted(pid, ds, null);
    }

    /**
     * Use this method to notify {@link VPluginWorkFlowManager} that your
     * plugin was started and will start run all the data initialization
     * operation and install in a background thread and tell your the operation
     * result and progress percent.
     * @param pid plugin id
     * @param ds custom {@link VPluginDataSource} if you need.
     * @param callback {@link IVPluginWorkFlowListener}
     */
    public void pluginStarted(final String pid,final VPluginDataSource ds,IVPluginWorkFlowListener callback){
        // The data source is updated on the caller's thread before the work is queued on the
        // scheduler.
        sManagerConfig.updateDataSource(pid, ds);
        this.pluginStarted(pid, callback);
    }

    /**
     * Use this method to notify {@link VPluginWorkFlowManager} that your
     * plugin was started and will start run all the data installation operation.
     * @param pid plugin id
     */
    public void pluginInstalled(final String pid) {
        // The cast picks the listener overload; a bare null would be ambiguous with the
        // VPluginDataSource one.
        pluginInstalled(pid, (IVPluginWorkFlowListener)null);
    }

    /**
     * Use this method to notify {@link VPluginWorkFlowManager} that your
     * plugin was started and will start run all the data installation operation.
     * and tell your the operation result and progress percent.
     * @param pid plugin id
     * @param callback {@link IVPluginWorkFlowListener}
     */
    public void pluginInstalled(String pid, IVPluginWorkFlowListener callback){
        startWork(pid, WorkProgress.INSTALLED, callback);
    }

    /**
     * Use this method to notify {@link VPluginWorkFlowManager} that your
     * plugin was started and will start run all the data installation operation.
     * and tell your the operation result and progress percent.
     * @param pid plugin id
     * @param ds custom {@link VPluginDataSource} if you need.
     */
    public void pluginInstalled(final String pid,final VPluginDataSource ds){
        this.pluginInstalled(pid, ds, null);
    }


    /**
     * Use this method to notify {@link VPluginWorkFlowManager} that your
     * plugin was started and will start run all the data installation operation.
     * and tell your the operation result and progress percent.
     * @param pid plugin id
     * @param ds custom {@link VPluginDataSource} if you need.
     * @param callback {@link IVPluginWorkFlowListener}
     */
    public void pluginInstalled(final String pid,final VPluginDataSource ds,final IVPluginWorkFlowListener callback){
        sManagerConfig.updateDataSource(pid, ds);
        this.pluginInstalled(pid, callback);
    }

    /**
     * Use this method to check your plugin wether need update.
     * @param pid plugin id
     * @param callback {@link IVPluginWorkFlowListener}
     */
    public void checkUpdate(String pid, IVPluginWorkFlowListener callback){
        startWork(pid, WorkProgress.UPDATE_CHECKED, callback);
    }

    /**
     * Use this method to check your plugin wether need update.
     * @param pid plugin id
     * @param ds custom {@link VPluginDataSource} if you need.
     * @param callback {@link IVPluginWorkFlowListener}
     */
    public void checkUpdate(String pid, VPluginDataSource ds,final IVPluginWorkFlowListener callback){
        sManagerConfig.updateDataSource(pid, ds);
        this.checkUpdate(pid, callback);
    }

    /**
     * Start the workflow with specified pid and progress.
     * @param pid plugin id
     * @param targetProgress progress want to process to
     */
    public void startWork(String pid, int targetProgress){
        this.startWork(pid,targetProgress,null);
    }

    /**
     * Start the workflow with specified pid, progress and callback.
     * @param pid plugin id
     * @param targetProgress progress want to process to
     * @param callback {@link IVPluginWorkFlowListener}
     */
    public void startWork(String pid, int targetProgress, IVPluginWorkFlowListener callback) {
        this.innerStartWork(pid, targetProgress, callback);
    }

    /**
     * Use this method to notify the {@link VPluginWorkFlowManager} that
     * your plugin was started and will start run all the data initialization
     * operation in a background thread and tell your the operation result.
     * @param pid
     * @param callback if you need the your the operation result and progress
     * percent, otherwise set it null.
     * @deprecated use {@link #pluginStarted(String, IVPluginWorkFlowListener)} instead
     */
    @Deprecated
    public void executeAction(String pid, IVPluginWorkFlowListener callback) {
          // Uses the same target progress as pluginStarted; keep the two in step.
          this.startWork(pid, WorkProgress.READY, callback);
    }

    /**
     * Use this method to notify the {@link VPluginWorkFlowManager} that
     * your plugin was started and will start run all the data initialization
     * operation in a background thread and tell your the operation result.
     * @param pid
     * @param ds is for update data source, should be a valid {@link VPluginDataSource} or null if
     *           you don't need it.
     * @deprecated use {@link #pluginStarted(String, VPluginDataSource, IVPluginWorkFlowListener)} instead
     */
    @Deprecated
    public void pluginLoad(String pid ,final VPluginDataSource ds,IVPluginWorkFlowListener callback){
        pluginStarted(pid, ds, callback);
    }

    /**
     * Use this method to notify {@link VPluginWorkFlowManager} that your
     * plugin was started and will start run all the data initialization
     * operation and install in a background thread and tell your the operation
     * result.
     * @param pid
     * @param ds is for update data source, should be a valid
     * {@link VPluginDataSource} or null if you don't need it.
     * @deprecated use {@link #pluginInstalled(String, VPluginDataSource)} instead
     */
    @Deprecated
    public void pluginInit(final String pid, final VPluginDataSource ds){
        this.pluginInit(pid, ds, null);
    }

    /**
     * Use this method to notify {@link VPluginWorkFlowManager} that your
     * plugin was started and will start run all the data initialization
     * operation and install in a background thread and tell your the operation
     * result.
     * @param pid
     * @param ds is for update data source, should be a valid
     * {@link VPluginDataSource} or null if you don't need it.
     * @param callback
     * @deprecated use {@link #pluginInstalled(String, VPluginDataSource, IVPluginWorkFlowListener)} instead
     */
    @Deprecated
    public void pluginInit(final String pid, final VPluginDataSource ds, final IVPluginWorkFlowListener callback){
        pluginInstalled(pid, ds, callback);
    }

    /**
     * The internal method to start a work step.
     * @param pid plugin id
     * @param targetProgress progress setp.
     * @param callback callback {@link IVPluginWorkFlowListener}
     */
    private void innerStartWork(String pid, int targetProgress, IVPluginWorkFlowListener callback){
          // Negative targets are rejected on the caller's thread, before anything is scheduled or
          // a workflow is created.
          if(targetProgress<0){
              throw new WorkFlowException(targetProgress,targetProgress+" should not be less than 0.");
          }
          // This may be null when the factory makes no workflow for this pid; it is still handed
          // to the worker.
          final VPluginWorkFlow workflow=this.searchWorkFlow(pid);
          StartWorkerRunnable worker =new StartWorkerRunnable(targetProgress,workflow,callback);
          this.sManagerConfig.getThreadScheduler().execute(worker);
       }

    /**
     * Synchronized because it is called from both caller threads and scheduler threads, and
     * HashMap is not thread-safe. The lookup and the create-and-put must also be one step so each
     * pid gets a single workflow.
     */
    private synchronized VPluginWorkFlow searchWorkFlow(String pid){
        VPluginWorkFlow pluginWorkflow=mPluginWorkFlows.get(pid);
        // A null from the factory is not cached, so the factory is asked again on every later call
        // for that pid.
        if(pluginWorkflow==null){
           pluginWorkflow=this.sManagerConfig.getWorkFlowFactory().createWorkFlow(pid);
            if(pluginWorkflow!=null) {
                // The workflow is initialised before it is cached; if initialize throws, nothing
                // is stored and the next call tries again.
                pluginWorkflow.initialize(pid, sManagerConfig);
                this.mPluginWorkFlows.put(pid, pluginWorkflow);
            }
        }
        return pluginWorkflow;
    }

    /**
     * Uninstall the specified plugin
     * @param pid plugin id
     */
    public void uninstall(final String pid){
        this.sManagerConfig.getThreadScheduler().execute(new Runnable(){
            @Override
            public void run(){
                // The lookup runs on the scheduler thread and creates and initialises a workflow
                // if none exists yet, only to uninstall it.
                final VPluginWorkFlow workflow = searchWorkFlow(pid);
                if(workflow!=null){
                    workflow.uninstall();
                }
            }
        });
    }

    /**
     * Stop the workflow for the giving plugin id.
     * @param pid plugin id.
     */
    public void stopWork(final String pid){
        this.sManagerConfig.getThreadScheduler().execute(new Runnable(){
            @Override
            public void run(){
                // As in uninstall, this may create a fresh workflow just to stop it. A pid the
                // factory rejects is silently ignored.
                final VPluginWorkFlow workflow=searchWorkFlow(pid);
                if(workflow!=null){
                    workflow.stop();
                }
            }
        });
    }

    /**
     * Get current installed plugin status.
     * @param pid plugin id
     * @return {@link VPluginWorkFlowStatus}
     */
    public VPluginWorkFlowStatus getPluginStatus(final String pid){
        // Runs on the caller's thread and, as a side effect, may create and cache a workflow for a
        // pid not seen before.
        VPluginWorkFlow workflow = this.searchWorkFlow(pid);
        if(workflow==null){
            // Returned when the factory gives no workflow for this pid.
            return VPluginWorkFlowStatus.UNKNOW;
        } else {
            return workflow.getPluginStatus();
        }
    }
}
