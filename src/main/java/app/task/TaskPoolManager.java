/*
 * Runs background work on eight single-thread executors, one per kind of work, and keeps a list of
 * the FutureTask objects submitted to each so they can be cancelled in bulk later. The executors
 * and lists are static, so every caller of getInstance shares them. Each submit method fetches its
 * pool through a lazy getter, builds a new one if the current one is shut down, submits the task
 * and only then records it. The cancel methods interrupt or prevent unfinished recorded tasks and
 * clear the list, and the removeFirst methods drop the oldest record. Only the call-task list is
 * guarded by a lock.
 */
package app.task;

import com.jaltalin.linkus.libs.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import log.Logger;

public class TaskPoolManager {

    /**
     * Volatile so the unlocked first check in getInstance sees a fully constructed object once the
     * field is non-null.
     */
    private static volatile TaskPoolManager instance;

    /**
     * Each pool field stays null until its getter first runs; the submit methods replace a pool
     * they find shut down.
     */
    private static ExecutorService sdkPool;
    private static ExecutorService dataSyncPool;

    private static ExecutorService callPool;

    private static ExecutorService connectPool;

    private static ExecutorService filterPool;

    private static ExecutorService glidePool;

    private static ExecutorService statusPool;

    private static ExecutorService contactsSearchPool;

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Leaves seven processors free when there are more than seven: 12 processors give 5, 8 give 1,
     * and 4 or fewer fall back to 1.
     */
    private static final int poolSize = cpuCount>7?cpuCount-7:1;
    /**
     * Twice the base plus one: a base of 5 gives 11, a base of 1 gives 3. These sizes are only
     * reported by the static getters; the executors below are built with fixed sizes.
     */
    private static final int maxPoolSize = poolSize*2+1;

    /**
     * Each list keeps the futures handed to one pool in submission order; the cancel and
     * removeFirst methods work on these lists.
     */
    private static List<FutureTask> dataSyncTasks = new ArrayList<>();

    private static List<FutureTask> sdkTasks = new ArrayList<>();

    private static List<FutureTask> callTasks = new ArrayList<>();

    /**
     * Guards callTasks in addCallTask, cancelCallTasks and removeFirstCallTask so adding, clearing
     * and removing do not interleave.
     */
    private static final Object callTasksLock = new Object();

    private static final List<FutureTask> glideTasks = new ArrayList<>();

    private static final List<FutureTask> connectTasks = new ArrayList<>();

    private static List<FutureTask> filterTasks = new ArrayList<>();

    private static final List<FutureTask> contactsSearchTasks = new ArrayList<>();

    private static final List<FutureTask> statusTasks = new ArrayList<>();


    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static TaskPoolManager getInstance() {
        if (instance == null) {
            synchronized (TaskPoolManager.class) {
                if (instance == null)
                    instance = new TaskPoolManager();
            }
        }
        return instance;
    }

    public static int getMaxPoolSize() {
        return maxPoolSize;
    }

    public static int getPoolSize() {
        return poolSize;
    }

    public ExecutorService getSdkPool() {
        if (sdkPool == null) {
            Logger.info("new sdk pool");
            // Core size 0, max 1 and an unbounded queue: the first submission starts one worker,
            // later tasks wait and run one at a time in submission order, and the worker exits
            // after 60 idle seconds, so an idle pool holds no thread. The other pool getters build
            // the same shape.
            sdkPool = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(),
                    new ListUtils.NamedThreadFactory("sdkTask"));
        }
        return sdkPool;
    }

    public ExecutorService getStatusPool() {
        if (statusPool == null) {
            Logger.info("new status pool");
            statusPool = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(),
                    new ListUtils.NamedThreadFactory("contactsSearchTask"));
        }
        return statusPool;
    }

    public void submitCallTask(FutureTask task){
        callPool = getCallPool();
        // A shut-down executor rejects new work, so the field is cleared and the getter builds a
        // fresh pool before submitting.
        if (callPool.isTerminated() || callPool.isShutdown()) {
            callPool = null;
            callPool = getCallPool();
        }
        try {
            // submit wraps the FutureTask in another future; cancelling the recorded task still
            // takes effect because the wrapper calls its run, which returns at once if it was
            // cancelled, and cancel(true) interrupts the pool thread while it runs.
            callPool.submit(task);
            // Recorded only after submit returns, so a task the pool rejected never appears in the
            // list.
            addCallTask(task);
        } catch (Exception exception) {
            Logger.error("handlerCall Exception:" + exception);
        }
    }

    public void submitConnectTask(FutureTask task){
        connectPool = getConnectPool();
        if (connectPool.isTerminated() || connectPool.isShutdown()) {
            connectPool = null;
            connectPool = getConnectPool();
        }
        try {
            connectPool.submit(task);
            connectTasks.add(task);
        } catch (Exception exception) {
            Logger.error("handlerConnectEvent Exception:" + exception);
        }
    }

    public void submitContactsSearchTask(FutureTask task){
        contactsSearchPool = getContactsSearchPool();
        if (contactsSearchPool.isTerminated() || contactsSearchPool.isShutdown()) {
            contactsSearchPool = null;
            contactsSearchPool = getContactsSearchPool();
        }
        try {
            contactsSearchPool.submit(task);
            contactsSearchTasks.add(task);
        } catch (Exception exception) {
            Logger.error("handlerContactsSearchEvent Exception:" + exception);
        }
    }

    public void submitDataSyncTask(FutureTask task){
        dataSyncPool = getDataSyncPool();
        if (dataSyncPool.isTerminated() || dataSyncPool.isShutdown()) {
            dataSyncPool = null;
            dataSyncPool = getDataSyncPool();
        }
        try {
            dataSyncPool.submit(task);
            addDataSyncTask(task);
        } catch (Exception exception) {
            Logger.error("handlerDataSync Exception:" + exception);
        }
    }

    public void submitFilterTask(FutureTask task){
        filterPool = getFilterPool();
        if (filterPool.isTerminated() || filterPool.isShutdown()) {
            filterPool = null;
            filterPool = getFilterPool();
        }
        try {
            // The filter pool can reject here: with 10 tasks waiting and its one worker busy,
            // submit throws and the catch below logs it.
            filterPool.submit(task);
            addFilterTask(task);
        } catch (Exception exception) {
            Logger.error("handlerFilterEvent Exception:" + exception);
        }
    }

    public void submitGlideTask(FutureTask task){
        glidePool = getGlidePool();
        if (glidePool.isTerminated() || glidePool.isShutdown()) {
            glidePool = null;
            glidePool = getGlidePool();
        }
        try {
            glidePool.submit(task);
            glideTasks.add(task);
        } catch (Exception exception) {
            Logger.error("handlerGlideEvent Exception:" + exception);
        }
    }

    public void submitSdkTask(FutureTask task){
        sdkPool = getSdkPool();
        if (sdkPool.isTerminated() || sdkPool.isShutdown()) {
            sdkPool = null;
            sdkPool = getSdkPool();
        }
        try {
            sdkPool.submit(task);
            addSdkTask(task);
        } catch (Exception exception) {
            Logger.error("handlerSdkEvent Exception:" + exception);
        }
    }

    public void submitStatusTask(FutureTask task){
        statusPool = getStatusPool();
        if (statusPool.isTerminated() || statusPool.isShutdown()) {
            statusPool = null;
            statusPool = getStatusPool();
        }
        try {
            statusPool.submit(task);
            statusTasks.add(task);
        } catch (Exception exception) {
            Logger.error("handlerContactsSearchEvent Exception:" + exception);
        }
    }

    /**
     * Creates the list again if the field is null, inside the lock so the check and the add happen
     * together.
     */
    public void addCallTask(FutureTask task) {
        synchronized (callTasksLock) {
            if (callTasks == null) {
                callTasks = new ArrayList<>();
            }
            callTasks.add(task);
        }
    }

    /**
     * Same as addCallTask, but without a lock.
     */
    public void addDataSyncTask(FutureTask task) {
        if (dataSyncTasks == null) {
            dataSyncTasks = new ArrayList<>();
        }
        dataSyncTasks.add(task);
    }

    public void addFilterTask(FutureTask task) {
        if (filterTasks == null) {
            filterTasks = new ArrayList<>();
        }
        filterTasks.add(task);
    }

    public void addSdkTask(FutureTask task) {
        if (sdkTasks == null) {
            sdkTasks = new ArrayList<>();
        }
        sdkTasks.add(task);
    }

    /**
     * Creates four pools ahead of first use; the connect, contacts-search, filter and status pools
     * are still created on first submit.
     */
    public void initPools() {
        getSdkPool();
        getCallPool();
        getDataSyncPool();
        getGlidePool();
    }

    /**
     * An empty or null list leaves everything untouched.
     */
    public void cancelCallTasks() {
        Logger.info("cancelCallTask");
        synchronized (callTasksLock) {
            if (ListUtils.isNotEmpty(callTasks)) {
                for (FutureTask task : callTasks) {
                    // Null and finished entries are skipped; cancel(true) interrupts a running
                    // task, and a queued one returns without doing work when the pool reaches it.
                    if (task!=null && !task.isDone() && !task.isCancelled()) {
                        task.cancel(true);
                    }
                }
                // Cleared even of tasks that had already finished, so records do not build up
                // between cancels.
                callTasks.clear();
            }
        }
    }

    public void cancelConnectTasks() {
        Logger.info("cancelConnectEvent");
        if (ListUtils.isNotEmpty(connectTasks)) {
            for (FutureTask task : connectTasks) {
                if (task!=null && !task.isDone() && !task.isCancelled()) {
                    task.cancel(true);
                }
            }
            connectTasks.clear();
        }
    }

    public void cancelContactsSearchTasks() {
        Logger.info("cancelContactsSearchEvent");
        if (ListUtils.isNotEmpty(contactsSearchTasks)) {
            for (FutureTask task : contactsSearchTasks) {
                if (task!=null && !task.isDone() && !task.isCancelled()) {
                    task.cancel(true);
                }
            }
            contactsSearchTasks.clear();
        }
    }


    public void cancelDataSyncTasks() {
        Logger.info("cancelDataSyncTask");
        if (ListUtils.isNotEmpty(dataSyncTasks)) {
            for (FutureTask task : dataSyncTasks) {
                if (task!=null && !task.isDone() && !task.isCancelled()) {
                    task.cancel(true);
                }
            }
            dataSyncTasks.clear();
        }
    }

    public void cancelFilterTasks() {
        Logger.info("cancelFilterEvent");
        if (ListUtils.isNotEmpty(filterTasks)) {
            for (FutureTask task : filterTasks) {
                if (task!=null && !task.isDone() && !task.isCancelled()) {
                    task.cancel(true);
                }
            }
            filterTasks.clear();
        }
    }

    public void cancelGlideTasks() {
        if (ListUtils.isNotEmpty(glideTasks)) {
            for (FutureTask task : glideTasks) {
                if (task!=null && !task.isDone() && !task.isCancelled()) {
                    task.cancel(true);
                }
            }
            glideTasks.clear();
        }
    }

    public void cancelSdkTasks() {
        Logger.info("cancelSdkEvent");
        if (ListUtils.isNotEmpty(sdkTasks)) {
            for (FutureTask task : sdkTasks) {
                if (task!=null && !task.isDone() && !task.isCancelled()) {
                    task.cancel(true);
                }
            }
            sdkTasks.clear();
        }
    }

    /**
     * Index 0 is the earliest recorded call task; it is removed without checking whether it has
     * finished. An empty list is left as is.
     */
    public void removeFirstCallTask(){
        synchronized (callTasksLock) {
            if (ListUtils.isNotEmpty(callTasks)) {
                callTasks.remove(0);
            }
        }
    }

    public void removeFirstConnectTask(){
        // Same removal of the earliest record for the connect list, without the lock.
        if (ListUtils.isNotEmpty(connectTasks)) {
            connectTasks.remove(0);
        }
    }

    public void removeFirstContactsSearchTask(){
        if (ListUtils.isNotEmpty(contactsSearchTasks)) {
            contactsSearchTasks.remove(0);
        }
    }

    public void removeFirstDataSyncTask(){
        if (ListUtils.isNotEmpty(dataSyncTasks)) {
            dataSyncTasks.remove(0);
        }
    }

    public void removeFirstFilterTask(){
        if (ListUtils.isNotEmpty(filterTasks)) {
            filterTasks.remove(0);
        }
    }

    public void removeFirstGlideTask(){
        if (ListUtils.isNotEmpty(glideTasks)) {
            glideTasks.remove(0);
        }
    }

    public void removeFirstSdkTask(){
        if (ListUtils.isNotEmpty(sdkTasks)) {
            sdkTasks.remove(0);
        }
    }

    public void removeFirstStatusTask(){
        if (ListUtils.isNotEmpty(statusTasks)) {
            statusTasks.remove(0);
        }
    }



    public ExecutorService getCallPool() {
        if (callPool == null) {
            Logger.info("new call pool");
            callPool = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(),
                    new ListUtils.NamedThreadFactory("callTask"));
        }
        return callPool;
    }

    public ExecutorService getConnectPool() {
        if (connectPool == null) {
            Logger.info("new connect pool");
            connectPool = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(),
                    new ListUtils.NamedThreadFactory("connectTask"));
        }
        return connectPool;
    }

    public ExecutorService getContactsSearchPool() {
        if (contactsSearchPool == null) {
            Logger.info("new connect pool");
            contactsSearchPool = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(),
                    new ListUtils.NamedThreadFactory("contactsSearchTask"));
        }
        return contactsSearchPool;
    }

    public ExecutorService getDataSyncPool() {
        if (dataSyncPool == null) {
            Logger.info("new dataSync pool");
            dataSyncPool = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(),
                    new ListUtils.NamedThreadFactory("dataSyncTask"));
        }
        return dataSyncPool;
    }

    // Bounded queue: at most 10 filter tasks wait at a time.
    public ExecutorService getFilterPool() {
        if (filterPool == null) {
            Logger.info("new filter pool");
            // Fair ArrayBlockingQueue: when the one worker is busy and the queue already holds 10,
            // the eleventh submission finds no room and no spare thread, so the default abort
            // policy throws RejectedExecutionException.
            filterPool = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<>(10, true),
                    new ListUtils.NamedThreadFactory("filterTask"));
        }
        return filterPool;
    }

    /**
     * Private, so the glide pool is reached only through initPools and submitGlideTask.
     */
    private ExecutorService getGlidePool() {
        if (glidePool == null) {
            Logger.info("new glide pool");
            glidePool = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(),
                    new ListUtils.NamedThreadFactory("glideTask"));
        }
        return glidePool;
    }
}
