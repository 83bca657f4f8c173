/*
 * startCaching resolves an unknown content length in the background, making up to three attempts.
 * Afterwards it replaces the proxy server, registers the progress and error listeners, and posts
 * the proxy URL as a sticky DefaultTextHolder. Progress is posted as IndexHolder percentages.
 * Errors are posted as CountHolder codes: 0 for an MD5 failure, 2 for a socket failure, and 1
 * after an HTTP failure once the network returns or about twenty seconds pass. releaseCount works
 * as a generation counter, so release makes any startCaching still in flight discard its result.
 */
package media;

import cache.CacheErrorListener;
import cache.CacheProgressListener;
import cache.CacheProxyServer;
import cache.DownloadRequest;
import cache.RemoteSource;

import app.event.CountHolder;
import app.event.DefaultTextHolder;
import app.event.IndexHolder;
import app.voicerecord.PlaybackState;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.utils.multimediacache.ProxyCacheException;

import log.Logger;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Singleton that runs a local caching proxy for a record URL and posts progress, errors and the
 * proxy URL as events through EventBus.
 */
public class ProxyCacheManager {

    private static volatile ProxyCacheManager instance;
    private CacheProxyServer proxyServer;
    /**
     * Non-null while an HTTP-error wait is running, which stops a second wait from starting.
     */
    private BackgroundTask<Void, Void, Void> bufferTask;
    /**
     * Increased only by release; startCaching compares it with a snapshot to detect a release in
     * between.
     */
    private volatile int releaseCount;

    // 缓存错误的监听
    private CacheErrorListener cacheErrorListener = new CacheErrorListener() {
        @Override
        public void onError(Throwable e, CacheErrorListener.ErrorType type) {
            Logger.info("缓存失败异常type=" + type.ordinal() + " ..." + e.toString());
            // The error type is mapped to a CountHolder code: MD5 gives 0 and SOCKET gives 2,
            // while HTTP first waits for the network.
            if (type == CacheErrorListener.ErrorType.MD5) {
                EventBus.getDefault().postSticky(new CountHolder(0));
            } else if (type == CacheErrorListener.ErrorType.HTTP) {
                Logger.info("缓存失败事件 是否缓冲中:" + (PlaybackState.getInstance().isReady()));
                // An HTTP error starts a wait only if PlaybackState reports ready and no wait is
                // already running.
                if(PlaybackState.getInstance().isReady()&&bufferTask==null){
                    bufferTask = new BackgroundTask<Void, Void, Void>() {
                        @Override
                        protected void onCancelled(Void aVoid) {
                            super.onCancelled(aVoid);
                            // Clearing the field on cancel lets a later HTTP error start a new
                            // wait.
                            bufferTask = null;
                        }

                        @Override
                        protected Void doInBackground(Void... voids) {

                            // Polls once per second for at most 20 rounds and returns early once
                            // the network is both connected and available. The worst case is about
                            // 20 seconds.
                            for (int i = 0; i < 20; i++) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    // An interrupted sleep is only logged, and the loop goes on to
                                    // the next round.
                                    e.printStackTrace();
                                }

                                Logger.debug("缓存失败事件 连接失败重试次数23333 = " + i);
                                if (NetworkUtils.isConnected(App.getInstance()) && com.jaltalin.linkus.libs.utils.NetworkUtils.isNetworkAvailable()) {
                                    Logger.debug("缓存失败事件 连接失败重试次数=" + i);
                                    return null;
                                }
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            // CountHolder(1) is posted whether the network came back or all 20
                            // rounds ran out.
                            EventBus.getDefault().postSticky(new CountHolder(1));
                            bufferTask = null;
                            super.onPostExecute(result);
                        }
                    };
                    bufferTask.execute();
                }

            } else if (type == CacheErrorListener.ErrorType.SOCKET) {
                EventBus.getDefault().postSticky(new CountHolder(2));
            }
        }
    };

    /**
     * Double-checked locking on the class; the volatile field makes the new instance visible to
     * other threads.
     */
    public static ProxyCacheManager getInstance() {
        if (instance == null) {
            synchronized (ProxyCacheManager.class) {
                if (instance == null) {
                    instance = new ProxyCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     *  缓存进度更新
     * */
    private CacheProgressListener progressListener = (cacheFile, url, percentsAvailable) -> onCacheProgress(cacheFile, url, percentsAvailable);

    private static void onCacheProgress(File file, String url, int percentsAvailable) {
        Logger.info("缓存进度更新..." + (percentsAvailable));
        // Sticky, so a screen that subscribes later still receives the most recent percentage.
        EventBus.getDefault().postSticky(new IndexHolder(percentsAvailable));
    }

    /**
     *  释放代理
     * */
    public void release() {
        // The count is increased first, so a startCaching task that finishes afterwards sees a
        // mismatch and creates no server.
        releaseCount++;
        if (proxyServer != null) {
            Logger.info("退出界面　关闭缓存");
            proxyServer.shutdown();
            proxyServer = null;
        }
        // Cancelling the pending wait stops it from posting CountHolder(1) after release.
        if(bufferTask!=null&&!bufferTask.isCancelled()){
            bufferTask.cancel(true);
            bufferTask=null;
        }

    }

    /**
     *  开始缓存
     * */
    public void startCaching(DownloadRequest downloadRequest, String recordUrl) {
        // Snapshot of the generation at call time, checked again once the background step
        // finishes.
        final int startCount = releaseCount;
        new BackgroundTask<Void, Void, DownloadRequest>() {
            @Override
            protected DownloadRequest doInBackground(Void... voids) {
                // A contentLength of 0 means the length is unknown, so it is fetched from the
                // remote source.
                if (downloadRequest.contentLength == 0) {
                    RemoteSource proxyCache = new RemoteSource(downloadRequest);

                    long contentLength = -1;
                    int countNum = 0;
                    // At most three tries, and a ProxyCacheException leaves the length at -1. For
                    // example, if the first try throws and the second returns 5000, a copy of the
                    // request with length 5000 is returned.
                    while (contentLength == -1 && countNum < 3) {
                        try {
                            contentLength = proxyCache.getContentLength();
                            Logger.info("registerListener getContentLength=%d, countNum=%d", contentLength, countNum);
                        } catch (ProxyCacheException e) {
                            Logger.error(e, "registerListener");
                        }
                        if (contentLength > -1) {
                            // The copy keeps every other field of the request, and the long length
                            // is narrowed to int.
                            return new DownloadRequest(downloadRequest.recordId, downloadRequest.recordType, downloadRequest.saveName,
                                    downloadRequest.md5Sum, (int) contentLength, downloadRequest.resumeSupported);
                        }
                        countNum++;
                    }
                }
                // If all three tries fail, the original request with length 0 is used unchanged.
                return downloadRequest;
            }

            @Override
            protected void onPostExecute(DownloadRequest downloadRequest) {
                super.onPostExecute(downloadRequest);
                if (startCount != releaseCount) {
                    return;
                }

                // The previous server is shut down before its reference is overwritten by the new
                // one.
                stopCaching();

                proxyServer = new CacheProxyServer(App.getInstance());
                // 开始缓存
                proxyServer.registerCacheListener(progressListener, downloadRequest);
                proxyServer.registerErrorListener(cacheErrorListener, downloadRequest);

                // progressListener is passed again here, so progress for this URL reaches
                // onCacheProgress.
                String proxyUrl = proxyServer.getProxyUrl(recordUrl, progressListener);
                EventBus.getDefault().postSticky(new DefaultTextHolder(proxyUrl));
            }
        }.execute();

    }

    /**
     *  停止当前缓存
     * */
    public void stopCaching() {
        // 关闭当前缓存
        if (proxyServer != null) {
            Logger.info("关闭当前的缓存");
            // Unlike release, this keeps the reference to the server that was shut down;
            // startCaching replaces it right after calling here.
            proxyServer.shutdown();
        }
    }

}
