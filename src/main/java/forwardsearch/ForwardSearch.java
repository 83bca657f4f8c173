/*
 * Debounces conversation search: each search call stores the query and schedules a task to run 500
 * ms later on a Handler, cancelling any earlier pending task. When the task runs it creates a
 * fresh ListFilter. The filter's background step asks ConversationManager for matching
 * conversations, and its publish step wraps them in a SearchResult while holding a fair lock, then
 * passes that to the listener. Results always form one page: index and total are 0 and finished is
 * false.
 */
package forwardsearch;

import android.os.Handler;

import com.jaltalin.linkus.business.main.directory.FilterListener;
import com.jaltalin.linkus.business.main.directory.SearchResult;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.filter.ListFilter;
import com.jaltalin.linkus.model.ResultModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.login.ConversationManager;

import log.Logger;

public class ForwardSearch {

  /**
   * Fair lock held while publishResults hands results to the listener, so calls that take it reach
   * the listener one at a time.
   */
  protected Lock lock = new ReentrantLock(true);

  public FilterListener listener;
  protected String query = "";
  private DelayedSearchTask pendingTask;
  /**
   * Handler() with no Looper argument binds to the thread that creates this object, so that thread
   * needs a Looper, and the delayed tasks run on it.
   */
  private final Handler handler = new Handler();

  public void search(String query) {
    this.query = query;
    scheduleSearch(query);
  }

  public ListFilter createFilter() {
    return new ForwardSearchFilter();
  }

  // Debounce: a new query cancels the pending one and runs 500 ms later
  protected void scheduleSearch(String query) {
    // The cancel flag and removeCallbacksAndMessages(null) both stop the old task; passing null
    // clears every pending message on this private handler.
    if (pendingTask != null) {
      pendingTask.cancel();
      handler.removeCallbacksAndMessages(null);
    }
    pendingTask = new DelayedSearchTask(query);
    // E.g. typing a, ab, abc less than 500 ms apart runs only the abc search, 500 ms after the
    // last call.
    handler.postDelayed(pendingTask, 500L);
  }

  public void setListener(FilterListener listener) {
    this.listener = listener;
  }

  private class DelayedSearchTask implements Runnable {
    private boolean cancelled = false;
    String query;
    public DelayedSearchTask(String query) {
      this.query = query;
    }

    public void cancel() {
      cancelled = true;
    }

    @Override
    public void run() {
      // A task that still gets run after cancel does nothing.
      if (cancelled) return;
      // A new filter per run; the query arrives as the constraint and is cast to String in
      // performFiltering.
      createFilter().filter(query);
    }
  }

  //转发搜索过滤
  class ForwardSearchFilter extends ListFilter {
    @Override
    protected FilterResults performFiltering(Object constraint) {
      Logger.log("ForwardSearchFilter performFiltering");
      String filterString = ((String) constraint);
      FilterResults results = new FilterResults();
      List<Object> filterList = new ArrayList<>();

      // A null, unsuccessful or object-less result leaves filterList empty, so the listener gets a
      // list with count 0 rather than null.
      ResultModel resultModel = ConversationManager.getInstance().searchConversations(filterString, false);
      if (resultModel != null && resultModel.isSuccess() && resultModel.getObject() != null) {
        List<?> data = (List<?>) resultModel.getObject();
        if (ListUtils.isNotEmpty(data)) {
          filterList.addAll(data);
        }
      }
      results.count = filterList.size();
      results.values = filterList;
      // Fixed paging values: index 0, total 0 and finished false, which SearchResult receives as a
      // true fourth argument.
      results.total = 0;
      results.index = 0;
      results.finished = false;
      Logger.log("ForwardSearchFilter performFiltering end");

      return results;
    }

    @Override
    protected void publishResults(Object constraint, FilterResults results) {
      Logger.log("ForwardSearchFilter publishResults");
      lock.lock();
      try {
        // results.values must be the ArrayList built in performFiltering for these casts to
        // succeed.
        SearchResult searchResult =
            new SearchResult(((ArrayList<Object>) results.values), results.index, results.total, !results.finished);
        Logger.logFormat("ForwardSearchFilter publishResults filterList size:%d", ((ArrayList<Object>) results.values).size());
        if (listener != null) {
          listener.filterComplete(searchResult);
        }
      } catch (Exception e) {
        // Exceptions from building the result or from the listener are logged here, and the lock
        // is still released in finally.
        Logger.error(e, "ForwardSearchFilter publishResults");
      } finally {
        lock.unlock();
        Logger.log("ForwardSearchFilter publishResults end");
      }
    }
  }
}
