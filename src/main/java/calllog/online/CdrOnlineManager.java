/*
 * Keeps an in-memory, paged copy of the user's online call records (personal, queue, or both
 * merged) and reports every change to the UI through EventBus. Public methods such as syncCdr,
 * startLoadMoreData, readAllCdrAsync and refreshAllCacheAsync wrap private workers in FutureTasks
 * that run on TaskPoolManager. The workers call fetchOnlineCdr, which picks the request path from
 * the current cdrType, appends results to cdrCache, matches each record to a contact and posts
 * DialogInfoHolder events. The page counters, end flags, cdrCache and the AtomicInteger sync state
 * are shared by all of these paths. The on*-methods apply pushed delete, process and unread-count
 * updates to the same cache.
 */
package calllog.online;

import android.text.TextUtils;

import app.contacts2.ExtensionStatusManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.calllog.online.process.ProcessUpdateVO;
import com.jaltalin.linkus.business.calllog.online.vo.CdrDeleteAllVo;
import com.jaltalin.linkus.business.calllog.online.vo.CdrDeleteVo;
import com.jaltalin.linkus.business.calllog.online.vo.CdrOnlineResultVo;
import com.jaltalin.linkus.business.calllog.online.vo.CdrOnlineVo;
import com.jaltalin.linkus.business.calllog.online.vo.CdrResponseVo;
import com.jaltalin.linkus.business.calllog.online.vo.UnReadCdrVo;
import com.jaltalin.linkus.business.calllog.online.vo.UnReadCountVo;
import com.jaltalin.linkus.business.main.directory.SearchResult;
import com.jaltalin.linkus.business.matchnumber.vo.RemoteMatchVo;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.message.vo.ResponseVo;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExternalModel;
import com.jaltalin.linkus.model.MobileContactModel;
import com.jaltalin.linkus.model.ResultModel;
import com.jaltalin.linkus.widget.popup.group.GroupItem;

import app.core.AppStorage;

import app.event.DialogInfoHolder;
import app.event.ProcessUpdateHolder;

import app.task.TaskPoolManager;

import app.contacts.ContactsManager;
import app.contacts2.ExtensionManager;
import app.lormerel.CallNumberMatcher;
import app.config.GeneralConfigManager;
import agent.QueueAgentManager;
import app.login.LoginManager;
import app.login.MobileContactCache;
import app.login.SdkApiProvider;
import org.greenrobot.eventbus.EventBus;
import feature.FeatureManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

import log.Logger;

public class CdrOnlineManager {

	/**
	 * Serves both as the page size sent to the server and as the number of records shown per
	 * merged page or search result.
	 */
	private static final int cache_size = 15;

	//存储个人最近通话记录
	private final List<CdrOnlineVo> personalCdrList = new ArrayList<>();
	/**
	 * Next server page to request for personal records, starting at 1; clearCache resets it
	 * together with personalEnd.
	 */
	private int personalPage = 1;
	private boolean personalEnd = false;

	//存储个人最近队列通话记录
	private final List<CdrOnlineVo> queueCdrList = new ArrayList<>();
	/**
	 * Next server page for queue records and whether the last queue page has been reached; these
	 * follow the same rules as the personal pair.
	 */
	private int queuePage = 1;
	private boolean queueEnd = false;

	//存储CDR历史记录
	private final List<CdrOnlineVo> cdrCache = new CopyOnWriteArrayList<>();

	private static volatile CdrOnlineManager instance;
	/**
	 * -1 means not chosen yet; getCdrType turns it into 0 or 1 on first read, depending on
	 * hasCdrMenuAccess.
	 */
	private int cdrType = -1;

	/**
	 * fetchOnlineCdr sets -1 before a request; postCacheUpdate sets 0, postSyncFailed sets 1;
	 * reset and clearState return it to -2.
	 */
	private final AtomicInteger syncState = new AtomicInteger(-2);//0：同步成功  1：同步失败  -1 : 正在同步  -2 : 初始化状态(未同步过)

	//个人未读miss call计数
	private int personalUnreadCount = 0;
	//队列未读miss call计数
	private int queueUnreadCount = 0;

	/**
	 * Filled by refreshExtensionStatus with every extension number it sees while records are
	 * matched or listed; emptied by clearCache and handed out live by getExtensionNumbers.
	 */
	private final Set<String> extensionNumbers = new HashSet<>();

	//==========================================异步加载数据============================================================================

	/**
	 * 获取更多数据
	 */
	private Void loadMoreData() throws Exception {
		// Fetches the next page for the current cdrType; fetchOnlineCdr itself returns early when
		// a sync is already running or the last page has been reached.
		try {
			long startTime = System.currentTimeMillis();
			fetchOnlineCdr(null, null);
			Logger.info("loadMoreData在线获取cdr耗时:%d (ms)", (System.currentTimeMillis() - startTime));
		} catch (Exception e) {
			// A failure event is posted only while the state is still -1, so an exception does not
			// overwrite a result that fetchOnlineCdr already reported.
			AppStorage.reportCrash(e, "lordMoreData");
			if (getSyncState() == -1)
				postSyncFailed();
		} finally {
			// Runs in finally so the pool entry is removed even when the fetch throws; every
			// worker in this class ends the same way.
			TaskPoolManager.getInstance().removeFirstDataSyncTask();
		}
		return null;
	}

	/**
	 * Sends one mark-as-read request per record kind that has unread misses; the local counters
	 * are left as they are and change only in onUnreadCountUpdated or loadUnreadCounts.
	 */
	private Void readAllCdr() throws Exception {
		try {
			int unreadTotal = getUnreadTotal();
			if (unreadTotal > 0) {
				JSONObject reqParam = new JSONObject();
				if (personalUnreadCount > 0) {
					reqParam.put("mark_type", "personal");
					SdkApiProvider.getInstance().getSdkApi().goApiJniOperateBlock("cdr/markpersonalmisscallasread", reqParam);
				}

				if (queueUnreadCount > 0) {
					// The same JSONObject is reused, so mark_type is overwritten rather than both
					// values being sent together.
					reqParam.put("mark_type", "queue");
					SdkApiProvider.getInstance().getSdkApi().goApiJniOperateBlock("cdr/markpersonalmisscallasread", reqParam);
				}
			}
		} catch (Exception e) {
			AppStorage.reportCrash(e, "readAllCdr");
		} finally {
			TaskPoolManager.getInstance().removeFirstDataSyncTask();
		}
		return null;
	}

	/**
	 * Re-runs contact matching over the whole cache and reposts it; nothing is posted when the
	 * cache is empty.
	 */
	private Void refreshAllCache() throws Exception {
		try {
			if (ListUtils.isNotEmpty(cdrCache)) {
				bindContactObjects(cdrCache);
				postCacheUpdate();
			}
		} catch (Exception e) {
			AppStorage.reportCrash(e, "refreshAllCache");
		} finally {
			TaskPoolManager.getInstance().removeFirstDataSyncTask();
		}
		return null;
	}

	/**
	 * With the state at 0 and records cached, or with the current type already at its last page,
	 * no request is made and only an update event is posted.
	 */
	private Void syncCdrFromServer(String searchNumber, String searchQueue) throws Exception {
		try {
			//已同步且有缓存或已到最后一页, 直接更新到cdr界面按钮上
			if (getSyncState() != -2 && (getSyncState() == 0 && ListUtils.isNotEmpty(cdrCache) || isCdrTypeEnd())) {
				postCacheUpdate();
			} else {
				long startTime = System.currentTimeMillis();
				int count = 0;
				// Waits for connectivity in 100 ms steps, at most 30 times (about 3 seconds), then
				// fetches anyway.
				while ((!(NetworkUtils.isConnected(App.getInstance().getContext()) && NetworkUtils.isAvailable())) && count < 30) {
					count++;
					Thread.sleep(100);
					Logger.debug("syncCdrFromServer count=%d", count);
				}

				// A first sync (state -2) drops any leftover pages and counters so paging restarts
				// at page 1.
				if (getSyncState() == -2) {
					clearCache();
				}

				fetchOnlineCdr(searchNumber, searchQueue);
				Logger.info("syncCdrFromServer在线获取cdr耗时:%d (ms)", (System.currentTimeMillis() - startTime));
			}
		} catch (Exception e) {
			AppStorage.reportCrash(e, "syncCdrFromServer");
			if (getSyncState() == -1)
				postSyncFailed();
		} finally {
			TaskPoolManager.getInstance().removeFirstDataSyncTask();
		}
		return null;
	}

	//==========================================构建分页实体对象============================================================================

	private void bindContactObjects(List<CdrOnlineVo> cacheList) {
		// Attaches the matched contact object to each record in place; a null or empty list does
		// nothing.
		if (!ListUtils.isNotEmpty(cacheList))
			return;
		for (CdrOnlineVo vo : cacheList) {
			Object contactObject;

			// With encryption enabled, CallNumberMatcher does the lookup using the record's stored
			// contact name and its campaign flag; otherwise the local search in matchContact is
			// used.
			if (CallNumberMatcher.getInstance().isEncryptionEnabled()) {
				boolean isCampaign = Objects.equals(vo.getNumber_type(), "campaign");
				contactObject = CallNumberMatcher.getInstance().lookupContact(vo.getNumber(), vo.getContact_name(), "", isCampaign);
			} else {
				contactObject = matchContact(vo.getNumber(), false);
			}

			vo.setObject(contactObject);
		}
	}

	private void postCacheUpdate() {
		// The state is set before posting so that subscribers reading getSyncState already see 0;
		// the search variant below also carries the pattern and queue type.
		setSyncState(0);
		EventBus.getDefault().post(new DialogInfoHolder(0));
	}

	private void postCacheUpdateWithSearch(String pattern, String queueType) {
		setSyncState(0);
		EventBus.getDefault().post(new DialogInfoHolder(0, pattern, queueType));
	}

	private void postSyncFailed() {
		setSyncState(1);
		EventBus.getDefault().post(new DialogInfoHolder(1));
	}

	/**
	 * 是否显示队列通话记录
	 */
	private boolean hasCdrMenuAccess() {
		// On servers that support PApi17 the saved general config decides; otherwise the
		// queue-agent setting decides.
		if (LoginManager.getInstance().supportsPApi17()) {
			return GeneralConfigManager.getInstance().hasQueueCallLog();
		}
		return QueueAgentManager.getInstance().isShowQueueAgent();
	}

	private void addExtensionNumber(String number) {
		extensionNumbers.add(number);
	}

	/**
	 * 根据cdr匹配到的联系人构建列表项
	 */
	private SortModel toSortModel(CdrOnlineVo cdr) {
		// Turns one record into a list row by the type of its matched object; a match whose number
		// differs from the record's falls through to the plain-number row at the end.
		String number = cdr.getNumber();
		SortModel sortModel = new SortModel();

		if (cdr.getObject() instanceof ExtensionModel) {
			ExtensionModel model = (ExtensionModel) cdr.getObject();
			refreshExtensionStatus(model);
			// For an extension the row type tells which of its numbers matched: 1000 for the
			// extension number and 1001 for the mobile. A match on neither falls through.
			if (Objects.equals(model.getExtension(), number)) {
				sortModel.setName(model.getName());
				sortModel.setSortLetters(model.getSortLetters());
				sortModel.setNumber(model.getExtension());
				sortModel.setType(1000);
				sortModel.setItemType(19);
				sortModel.setObject(cdr);//设置cdr业务模型
				return sortModel;
			} else if (Objects.equals(model.getMobile(), number)) {
				sortModel.setName(model.getName());
				sortModel.setSortLetters(model.getSortLetters());
				sortModel.setNumber(model.getMobile());
				sortModel.setType(1001);
				sortModel.setItemType(19);
				sortModel.setObject(cdr);//设置cdr业务模型
				return sortModel;
			}

		} else if (cdr.getObject() instanceof MobileContactModel) {
			MobileContactModel model = (MobileContactModel) cdr.getObject();
			Map<Integer, String> numberArray = model.getNumberArray();
			// For a phone contact the row type becomes the key of the matching entry in its number
			// map.
			if (ListUtils.isMapNotEmpty(numberArray)) {
				for (Map.Entry<Integer, String> entry : numberArray.entrySet()) {
					String value = entry.getValue();
					int key = entry.getKey();
					if (!TextUtils.isEmpty(value) && value.equals(number)) {
						sortModel.setName(model.getName());
						sortModel.setSortLetters(model.getSortLetters());
						sortModel.setNumber(value);
						sortModel.setType(key);
						sortModel.setItemType(19);
						sortModel.setObject(cdr);//设置cdr业务模型
						return sortModel;
					}
				}
			}
		} else if (cdr.getObject() instanceof ContactsModel) {
			ContactsModel contacts = (ContactsModel) cdr.getObject();
			// A shared contact is expanded into one row per number, and the row whose number
			// equals the record's, ignoring case, is reused.
			List<SortModel> sortModelList = ContactsManager.getInstance().toListItems(contacts, false);
			for (SortModel sort : sortModelList) {
				if (sort.getNumber().equalsIgnoreCase(number)) {
					sort.setItemType(19);
					sort.setObject(cdr);//设置cdr业务模型
					return sort;
				}
			}
		} else if (cdr.getObject() instanceof RemoteMatchVo) {
			// A remote match always yields a row, whatever its number.
			RemoteMatchVo vo = (RemoteMatchVo) cdr.getObject();
			sortModel.setName(vo.getName());
			sortModel.setNumber(vo.getNumber());
			sortModel.setItemType(19);
			sortModel.setObject(cdr);//设置cdr业务模型
			return sortModel;
		}

		// Reached for ExternalModel, null objects and unmatched numbers: the row is sorted under
		// "#" and shows the raw number as its name.
		sortModel.setSortLetters("#");

		//未匹配的号码
		sortModel.setName(number);
		sortModel.setNumber(number);
		sortModel.setObject(cdr);//设置cdr业务模型
		sortModel.setItemType(19);
		return sortModel;
	}

	//==========================================Misc============================================================================

	/**
	 * 号码为空时返回null
	 */
	private Object matchContact(String number, boolean isRealtime) {
		// Searches in a fixed order, first match wins: phone contacts, then the logged-in user,
		// then extensions, then shared contacts if enabled; anything left becomes an
		// ExternalModel.
		if (TextUtils.isEmpty(number)) return null;
		//先在手机通讯录找
		List<MobileContactModel> mobileContacts = MobileContactCache.getInstance().getContacts();
		if (ListUtils.isNotEmpty(mobileContacts)) {
			int size = mobileContacts.size();
			for (int i = 0; i < size; i++) {
				MobileContactModel mobileContact = mobileContacts.get(i);
				if (mobileContact != null && mobileContact.containsNumber(number)) {
					return mobileContact;
				}
			}
		}

		//再去分机里查找
		if (Objects.equals(number, ExtensionManager.getInstance().getLoginUserName())) {
			// The login user's own extension is returned without setting the caller-ID flag or
			// refreshing its status.
			return ExtensionManager.getInstance().getLoginExtension();
		}

		ExtensionModel extension = ExtensionManager.getInstance().getExtensionByKey(number);

		// getExtensionByKey can return an extension that does not actually contain the number, so
		// containsNumber is checked again before it is used.
		if (extension != null && extension.containsNumber(number)) {
			extension.setCallerIdMatch(false);
			refreshExtensionStatus(extension);
			return extension;
		}

		if (ContactsManager.getInstance().isContactsEnabled()) {
			// Example: "*123" is searched as "[*]123" when supportsMultiCall4 is false, so the
			// star is taken literally; isRealtime is passed through to findContact unchanged.
			String searchNumber = number;
			//不支持时转义*号
			if (number.contains("*") && !LoginManager.getInstance().supportsMultiCall4())
				searchNumber = number.replace("*", "[*]");

			Logger.debug("ContactsManager searchNumber:%s, isRealtime:%b", searchNumber, isRealtime);
			ContactsModel contactsModel = ContactsManager.getInstance().findContact(searchNumber, isRealtime);
			if (contactsModel != null) return contactsModel;
		}

		//最后，返回未匹配的号码
		return new ExternalModel(number);
	}


	/**
	 * Builds one merged page for type 0. Each source's buffer is topped up with one server page
	 * unless it already holds 15 records or has ended; the merged records are then sorted and the
	 * first 15 are taken, and records not taken stay buffered for the next call.
	 */
	private synchronized CdrOnlineResultVo fetchMergedCdrPage() {
		// Because each page adds up to 15 records, any source that has not ended holds at least 15
		// pending records before the top 15 are chosen, so no record from that source that ranks
		// within the top 15 is still on the server.
		boolean hasCachePersonalCdr = personalEnd || (ListUtils.isNotEmpty(personalCdrList) && personalCdrList.size() >= cache_size);

		boolean hasCacheQueueCdr = queueEnd || (ListUtils.isNotEmpty(queueCdrList) && queueCdrList.size() >= cache_size);

		//合并后的缓存记录
		List<CdrOnlineVo> cacheList = new ArrayList<>();

		CdrOnlineResultVo resultVo;
		// A personal failure returns at once, so the queue side is not fetched and the buffers
		// keep only what was already added.
		if (!hasCachePersonalCdr) {//个人最近通话

			resultVo = queryCdrPage(personalPage, "", 1);

			if (resultVo.isSuccess()) {
				List<CdrOnlineVo> cdrOnlineVoList = resultVo.getCdrOnlineVoList();
				if (ListUtils.isNotEmpty(cdrOnlineVoList)) {
					personalCdrList.addAll(cdrOnlineVoList);
					personalPage++;
				}

				if (resultVo.isEnd()) {
					personalEnd = true;
				}
			} else {
				return resultVo;
			}

		}

		if (!hasCacheQueueCdr) {
			resultVo = queryCdrPage(queuePage, "", 3);

			if (resultVo.isSuccess()) {
				List<CdrOnlineVo> cdrOnlineVoList = resultVo.getCdrOnlineVoList();
				if (ListUtils.isNotEmpty(cdrOnlineVoList)) {
					queueCdrList.addAll(cdrOnlineVoList);
					queuePage++;
				}

				if (resultVo.isEnd()) {
					queueEnd = true;
				}
			} else {
				return resultVo;
			}
		}

		// The sort uses CdrOnlineVo's own ordering and combines both buffers into one sequence.
		cacheList.addAll(personalCdrList);
		cacheList.addAll(queueCdrList);
		Collections.sort(cacheList);

		//无更多cdr数据了, 直接返回
		if (personalEnd && queueEnd) {
			// When both sources have ended, everything left is returned and cached and the buffers
			// are emptied; the end flag in the result is true.
			personalCdrList.clear();
			queueCdrList.clear();
			cdrCache.addAll(cacheList);
			return new CdrOnlineResultVo(0, cacheList, true);
		}


		// Example: 15 personal and 15 queue records buffered gives 30 merged; the first 15 are
		// selected, say 9 personal and 6 queue, leaving 6 and 9 buffered for the next call.
		List<CdrOnlineVo> selectedCdrList = cacheList.size() >= cache_size ? cacheList.subList(0, cache_size) : cacheList;

		//拆分用户个人和队列cdr数据
		List<CdrOnlineVo> selectedPersonalList = new ArrayList<>();
		List<CdrOnlineVo> selectedQueueList = new ArrayList<>();

		// The selection is split by isQueue so that each record is removed from the buffer it came
		// from; remove depends on CdrOnlineVo's equals.
		for (CdrOnlineVo cdrOnlineVo : selectedCdrList) {
			if (cdrOnlineVo.isQueue()) {
				selectedQueueList.add(cdrOnlineVo);
			} else {
				selectedPersonalList.add(cdrOnlineVo);
			}
		}

		if (ListUtils.isNotEmpty(selectedPersonalList)) {
			for (CdrOnlineVo personalCdr : selectedPersonalList) {
				personalCdrList.remove(personalCdr);
			}
		}

		if (ListUtils.isNotEmpty(selectedQueueList)) {
			Logger.debug("selectedQueueList.size()=%d", selectedQueueList.size());
			for (CdrOnlineVo queueCdr : selectedQueueList) {
				queueCdrList.remove(queueCdr);
			}
		}

		// selectedCdrList is a view of cacheList; addAll copies its elements into cdrCache, and
		// the same view is returned to the caller.
		cdrCache.addAll(selectedCdrList);
		return new CdrOnlineResultVo(0, selectedCdrList, false);
	}

	public static CdrOnlineManager getInstance() {
		// Double-checked locking on a volatile field creates the single instance at most once
		// across threads.
		if (instance == null) {
			synchronized (CdrOnlineManager.class) {
				if (instance == null) {
					instance = new CdrOnlineManager();
				}
			}
		}
		return instance;
	}

	private CdrOnlineResultVo queryCdrPage(int pageNum, String searchStr, int cdrType) {
		// Every type uses the same request path and differs only in search_type and status;
		// results are sorted by time, newest first, with 15 records per page.
		JSONObject reqParam = new JSONObject();
		String reqId = "cdr/searchpersonal";
		reqParam.put("sort_by", "time");
		reqParam.put("order_by", "desc");
		reqParam.put("page_size", cache_size);
		reqParam.put("page", pageNum);

		if (!TextUtils.isEmpty(searchStr))
			reqParam.put("number", searchStr);

		ResultModel obj = null;
		// Types 1 and 2 search personal records and 3 to 5 search queue records; any other value
		// sends nothing, so obj stays null and the result code becomes -1.
		switch (cdrType) {
			//1、2:个人  3、4、5:队列
			case 1:
				reqParam.put("status", 0);
				reqParam.put("search_type", "personal");
				obj = SdkApiProvider.getInstance().getSdkApi().goApiJniOperateBlock(reqId, reqParam);
				break;
			case 2:
				reqParam.put("status", 2);
				reqParam.put("search_type", "personal");
				obj = SdkApiProvider.getInstance().getSdkApi().goApiJniOperateBlock(reqId, reqParam);
				break;
			case 3:
				reqParam.put("status", 0);
				reqParam.put("search_type", "queue");
				obj = SdkApiProvider.getInstance().getSdkApi().goApiJniOperateBlock(reqId, reqParam);
				break;
			case 4:
				reqParam.put("status", 2);
				reqParam.put("search_type", "queue");
				obj = SdkApiProvider.getInstance().getSdkApi().goApiJniOperateBlock(reqId, reqParam);
				break;
			case 5:
				reqParam.put("status", 1);
				reqParam.put("search_type", "queue");
				obj = SdkApiProvider.getInstance().getSdkApi().goApiJniOperateBlock(reqId, reqParam);
				break;
		}

		CdrOnlineResultVo resultVo = new CdrOnlineResultVo();
		if (obj != null) {
			if (obj.isSuccess()) {
				// A call that succeeds but carries a nonzero errcode in the body is reported with
				// that errcode and without a list.
				CdrResponseVo responseVo = JSON.parseObject(obj.getObject().toString(), CdrResponseVo.class);
				if (responseVo.getErrcode() == 0) {

					// Marks the last page when the total is 0, the list is empty, or the records
					// so far equal the total. Example: total 40 on page 3 with 10 records gives
					// 2*15+10 = 40, so it is the end.
					if (responseVo.getTotal_number() == 0 || !ListUtils.isNotEmpty(responseVo.getPersonal_cdr_list()) || responseVo.getTotal_number() == ((pageNum - 1) * cache_size + responseVo.getPersonal_cdr_list().size())) {
						resultVo.setEnd(true);
					}

					resultVo.setCdrOnlineVoList(responseVo.getPersonal_cdr_list());
				} else {
					resultVo.setCode(responseVo.getErrcode());
				}
			} else {
				resultVo.setCode(obj.getCode());
			}
		}

		// A null answer becomes code -1, so callers can treat every non-success the same way
		// through isSuccess.
		if (obj == null)
			resultVo.setCode(-1);
		return resultVo;
	}

	private synchronized CdrOnlineResultVo fetchOnlineCdr(String searchStr, String search_type) {
		// Synchronized with clearCache, setSyncState and fetchMergedCdrPage, so paging counters
		// are never changed by two fetches at once.
		CdrOnlineResultVo resultVo = new CdrOnlineResultVo();

		Logger.debug("getOnlineCdrByType selectCdrType=%d", getCdrType());

		// A fetch already under way returns code -1 without posting any event.
		if (getSyncState() == -1) {
			Logger.debug("getOnlineCdrByType 正在同步中...");
			resultVo.setCode(-1);
			return resultVo;
		}

		// At the last page it returns code 0 without posting anything or changing the state.
		if (isCdrTypeEnd()) {
			Logger.debug("getOnlineCdrByType 已经是最后一页...");
			resultVo.setCode(0);
			return resultVo;
		}

		// Marks the sync as running; every path below ends in postCacheUpdate or postSyncFailed,
		// which replace this value.
		setSyncState(-1);

		//按当前类型获取通话记录
		switch (getCdrType()) {
			//0:全部(个人+队列)  1、2:个人  3、4、5:队列
			case 0:
				resultVo = fetchMergedCdrPage();
				break;
			case 1:
				resultVo = queryCdrPage(personalPage, "", 1);

				// For single-type paging the records go straight into cdrCache, and the page
				// number advances only while the end has not been reached.
				if (resultVo.isSuccess()) {
					personalEnd = resultVo.isEnd();
					List<CdrOnlineVo> cdrOnlineVoList = resultVo.getCdrOnlineVoList();
					if (ListUtils.isNotEmpty(cdrOnlineVoList)) {
						cdrCache.addAll(cdrOnlineVoList);
					}

					if (!personalEnd) {
						personalPage++;
					}
				}
				break;
			case 2:
				resultVo = queryCdrPage(personalPage, "", 2);

				if (resultVo.isSuccess()) {
					personalEnd = resultVo.isEnd();
					List<CdrOnlineVo> cdrOnlineVoList = resultVo.getCdrOnlineVoList();
					if (ListUtils.isNotEmpty(cdrOnlineVoList)) {
						cdrCache.addAll(cdrOnlineVoList);
					}

					if (!personalEnd) {
						personalPage++;
					}
				}
				break;
			case 3:
				resultVo = queryCdrPage(queuePage, "", 3);

				if (resultVo.isSuccess()) {
					queueEnd = resultVo.isEnd();
					List<CdrOnlineVo> cdrOnlineVoList = resultVo.getCdrOnlineVoList();
					if (ListUtils.isNotEmpty(cdrOnlineVoList)) {
						cdrCache.addAll(cdrOnlineVoList);
					}

					if (!queueEnd) {
						queuePage++;
					}
				}
				break;
			case 4:
				resultVo = queryCdrPage(queuePage, "", 4);

				if (resultVo.isSuccess()) {
					queueEnd = resultVo.isEnd();
					List<CdrOnlineVo> cdrOnlineVoList = resultVo.getCdrOnlineVoList();
					if (ListUtils.isNotEmpty(cdrOnlineVoList)) {
						cdrCache.addAll(cdrOnlineVoList);
					}

					if (!queueEnd) {
						queuePage++;
					}
				}
				break;
			case 5:
				resultVo = queryCdrPage(queuePage, "", 5);

				if (resultVo.isSuccess()) {
					queueEnd = resultVo.isEnd();
					List<CdrOnlineVo> cdrOnlineVoList = resultVo.getCdrOnlineVoList();
					if (ListUtils.isNotEmpty(cdrOnlineVoList)) {
						cdrCache.addAll(cdrOnlineVoList);
					}

					if (!queueEnd) {
						queuePage++;
					}
				}
				break;

			default:
				// An unknown cdrType is reported as a failed sync.
				resultVo.setCode(-1);
		}

		// Only the records of this page are matched to contacts; the ones already cached keep
		// their earlier match.
		if (resultVo.isSuccess()) {
			bindContactObjects(resultVo.getCdrOnlineVoList());
			// searchStr and search_type are not sent with the queries above; they only pick which
			// update event is posted.
			if (TextUtils.isEmpty(searchStr))
				postCacheUpdate();
			else
				postCacheUpdateWithSearch(searchStr, search_type);
		} else
			postSyncFailed();

		return resultVo;
	}

	public void startLoadMoreData() {
		FutureTask<Void> dataSyncTask = new FutureTask<>(this::loadMoreData);
		TaskPoolManager.getInstance().submitDataSyncTask(dataSyncTask);
	}

	public boolean processMissCall(int cdr_id, String process_result) {
		// Marks one missed call as processed on the server and, on errcode 0, writes the same
		// result into any cached copy; false is returned for a null answer, a failed call or a
		// nonzero errcode.
		JSONObject reqParam = new JSONObject();
		reqParam.put("cdr_id", cdr_id);
		reqParam.put("process_result", process_result);
		ResultModel obj = SdkApiProvider.getInstance().getSdkApi().goApiJniOperateBlock("cdr/processmisscall", reqParam);
		if (obj != null && obj.isSuccess()) {
			ResponseVo responseVo = JSON.parseObject(obj.getObject().toString(), ResponseVo.class);
			if (responseVo.getErrcode() == 0) {
				if (ListUtils.isNotEmpty(cdrCache)) {
					for (CdrOnlineVo localCdr : cdrCache) {
						if (localCdr.getId() == cdr_id)
							localCdr.setProcess_result(process_result);
					}
				}

				Logger.debug("队列处理成功!");

				return true;
			}
		}

		return false;
	}

	public void reset() {
		// Like clearState but keeps the unread counters and starts a fresh background sync right
		// away.
		clearCache();
		cdrType = -1;
		setSyncState(-2);
		syncCdr();
	}

	public void readAllCdrAsync() {
		FutureTask<Void> dataSyncTask = new FutureTask<>(this::readAllCdr);
		TaskPoolManager.getInstance().submitDataSyncTask(dataSyncTask);
	}

	public void refreshAllCacheAsync() {
		FutureTask<Void> dataSyncTask = new FutureTask<>(this::refreshAllCache);
		TaskPoolManager.getInstance().submitDataSyncTask(dataSyncTask);
	}

	public void clearState() {
		// Resets paging, type and sync state and zeroes both unread counters, without starting a
		// sync.
		clearCache();
		cdrType = -1;
		setSyncState(-2);
		personalUnreadCount = 0;
		queueUnreadCount = 0;
	}

	public SearchResult searchCdrList(String searchPattern) {
		// The search result's total field carries the error code when a query fails; its items
		// stay null when nothing is found.
		SearchResult searchResult = new SearchResult(null, 0, 0);
		searchResult.setCount(1);
		List<CdrOnlineVo> cacheList = new ArrayList<>();

		// Searches only the first page of personal (type 1) and queue (type 3) records, and the
		// queue search runs only if the personal search succeeded.
		CdrOnlineResultVo resultVo = queryCdrPage(1, searchPattern, 1);

		if (resultVo.isSuccess()) {
			List<CdrOnlineVo> cdrOnlineVoList1 = resultVo.getCdrOnlineVoList();
			if (ListUtils.isNotEmpty(cdrOnlineVoList1)) {
				cacheList.addAll(cdrOnlineVoList1);
			}

			CdrOnlineResultVo resultVo2 = queryCdrPage(1, searchPattern, 3);

			if (resultVo2.isSuccess()) {
				List<CdrOnlineVo> cdrOnlineVoList2 = resultVo2.getCdrOnlineVoList();
				if (ListUtils.isNotEmpty(cdrOnlineVoList2)) {
					cacheList.addAll(cdrOnlineVoList2);
				}

				if (ListUtils.isNotEmpty(cacheList)) {
					List<SortModel> sortModelList = new ArrayList<>();
					Collections.sort(cacheList);

					//只展示前15条cdr
					List<CdrOnlineVo> cdrList = cacheList.subList(0, Math.min(cacheList.size(), cache_size));
					// Sorts the combined hits and keeps at most 15, matching each with
					// matchContact directly; the search hits are not added to cdrCache.
					for (CdrOnlineVo localCdr : cdrList) {
						localCdr.setObject(matchContact(localCdr.getNumber(), false));
						sortModelList.add(toSortModel(localCdr));
					}

					searchResult.setItems(sortModelList);
				}

				return searchResult;
			} else {
				searchResult.setTotal(resultVo2.getCode());

				return searchResult;
			}
		} else {
			searchResult.setTotal(resultVo.getCode());

			return searchResult;
		}
	}

	public void setCdrType(int cdrType) {
		// Changing the type drops all cached pages so the new type starts again at page 1; setting
		// the same type keeps the cache.
		if (this.cdrType != cdrType)
			clearCache();
		this.cdrType = cdrType;
	}

	public synchronized void setSyncState(int syncState) {
		// Synchronized on the instance, so a call from another thread waits while a fetch holds
		// the lock.
		this.syncState.set(syncState);
	}

	public void syncCdr() {
		syncCdrAsync(null, null);
	}

	public void syncCdrAsync(String searchNumber, String searchQueue) {
		// The search values are captured by the lambda and reach syncCdrFromServer when the task
		// runs.
		FutureTask<Void> dataSyncTask = new FutureTask<>(() -> syncCdrFromServer(searchNumber, searchQueue));
		TaskPoolManager.getInstance().submitDataSyncTask(dataSyncTask);
	}

	public void onDeleteAllResult(Object data) {
		// Only a result of "success" clears the cache and starts a new sync; any other result is
		// ignored.
		CdrDeleteAllVo vo = JSON.parseObject(data.toString(), CdrDeleteAllVo.class);
		if (Objects.equals(vo.getResult(), "success")) {
			clearCache();
			//重新同步cdr数据
			syncCdr();
		}
	}

	public void onCdrDeleted(Object data) {
		CdrDeleteVo vo = JSON.parseObject(data.toString(), CdrDeleteVo.class);
		// Matches are collected first and removed in one removeAll; the update is posted whenever
		// the cache was not empty, even if no record matched.
		if (ListUtils.isNotEmpty(cdrCache)) {
			List<CdrOnlineVo> deleteList = new ArrayList<>();
			for (CdrOnlineVo cdr : cdrCache) {
				if (vo.getCdr_id_list().contains(cdr.getId())) {
					deleteList.add(cdr);
					Logger.debug("delete cdr=%s", cdr);
				}
			}

			//批量删除cdr
			cdrCache.removeAll(deleteList);
			Logger.debug("remainList.size()=%d", cdrCache.size());

			//删除CDR成功之后发送通知给界面刷新界面
			postCacheUpdate();
		}
	}

	public void onProcessUpdated(Object data) {
		ProcessUpdateVO processUpdateVO = JSON.parseObject(data.toString(), ProcessUpdateVO.class);
		if (ListUtils.isNotEmpty(cdrCache)) {
			int updateCount = 0;
			// The copy-on-write list lets this loop run while other threads append pages, without
			// ConcurrentModificationException.
			for (CdrOnlineVo item : cdrCache) {
				// Records listed in sync_cdr_ids are flagged with auto_sync_process_result 1.
				if (ListUtils.isNotEmpty(processUpdateVO.getSync_cdr_ids()) && processUpdateVO.getSync_cdr_ids().contains(item.getId())) {
					item.setProcess_result(processUpdateVO.getProcess_result());
					item.setProcess_ext(processUpdateVO.getProcess_ext());
					item.setProcess_time(processUpdateVO.getProcess_time());
					item.setAuto_sync_process_result(1);
					updateCount++;
				}

				// The record whose id equals cdr_id gets flag 0; a record that matches both rules
				// is counted twice and ends with 0.
				if (item.getId() == processUpdateVO.getCdr_id()) {
					item.setProcess_result(processUpdateVO.getProcess_result());
					item.setProcess_ext(processUpdateVO.getProcess_ext());
					item.setProcess_time(processUpdateVO.getProcess_time());
					item.setAuto_sync_process_result(0);
					updateCount++;
				}
			}

			//有cdr被更新时通知界面刷新
			if (updateCount > 0)
				EventBus.getDefault().post(new ProcessUpdateHolder(processUpdateVO));
		}
	}

	public void onUnreadCountUpdated(Object data) {
		UnReadCountVo unReadCountVo = JSON.parseObject(data.toString(), UnReadCountVo.class);

		// Only the named type's count is given, and the other is derived. Example: total 7 with
		// type "personal" at 3 gives personal 3 and queue 4.
		int totalUnReadCount = unReadCountVo.getUnread_count();

		if (Objects.equals(unReadCountVo.getCall_log_type(), "personal")) {//个人
			personalUnreadCount = unReadCountVo.getType_unread_count();
			queueUnreadCount = totalUnReadCount - personalUnreadCount;
		} else {//队列
			queueUnreadCount = unReadCountVo.getType_unread_count();
			personalUnreadCount = totalUnReadCount - queueUnreadCount;
		}
		// Reposts the current sync state unchanged so the UI reloads its unread counters.
		EventBus.getDefault().post(new DialogInfoHolder(getSyncState()));
	}

	//==========================================CDR操作============================================================================

	public synchronized void clearCache() {
		// Synchronized, so a reset cannot interleave with a page merge that is updating these same
		// buffers and counters.
		personalCdrList.clear();
		personalPage = 1;
		personalEnd = false;

		queueCdrList.clear();
		queuePage = 1;
		queueEnd = false;

		cdrCache.clear();

		extensionNumbers.clear();
	}

	public boolean deleteAllCdr() {
		JSONObject reqParam = new JSONObject();
		// On errcode 0 only the local cache is cleared; no new sync is started here.
		ResultModel obj = SdkApiProvider.getInstance().getSdkApi().goApiJniOperateBlock("cdr/deleteallpersonal", reqParam);
		if (obj != null && obj.isSuccess()) {
			ResponseVo responseVo = JSON.parseObject(obj.getObject().toString(), ResponseVo.class);
			if (responseVo.getErrcode() == 0) {
				Logger.debug("删除所有CDR成功!");
				clearCache();
				return true;
			}
		}
		return false;
	}

	public void deleteCdr(int cdr_id) {
		JSONObject reqParam = new JSONObject();
		reqParam.put("cdr_id", cdr_id);
		// This method does not touch cdrCache, and removal from the cache happens in onCdrDeleted;
		// failures are silent.
		ResultModel obj = SdkApiProvider.getInstance().getSdkApi().goApiJniOperateBlock("cdr/deletepersonal", reqParam);
		if (obj != null && obj.isSuccess()) {
			ResponseVo responseVo = JSON.parseObject(obj.getObject().toString(), ResponseVo.class);
			if (responseVo.getErrcode() == 0) {
				Logger.debug("删除CDR成功!");
			}
		}
	}

	public ResponseVo batchDeleteCdr(List<Integer> cdrDeleteIds) {
		JSONObject reqParam = new JSONObject();
		reqParam.put("cdr_id_list", cdrDeleteIds);
		ResultModel obj = SdkApiProvider.getInstance().getSdkApi().goApiJniOperateBlock("cdr/batchdeletepersonal", reqParam);
		// Returns the server's own response, whatever its errcode, when the call succeeds.
		if (obj != null && obj.isSuccess()) {
			ResponseVo responseVo = JSON.parseObject(obj.getObject().toString(), ResponseVo.class);
			if (responseVo.getErrcode() == 0) {
				Logger.debug("批量删除Queue CDR成功!");
			}

			return responseVo;
		}

		// Otherwise it builds a response whose errcode is the call's code, or -1 when there was no
		// answer.
		ResponseVo responseVo = new ResponseVo();
		responseVo.setErrcode(obj != null ? obj.getCode() : -1);
		return responseVo;
	}

	//==========================================get And Set============================================================================

	public List<SortModel> getSortModelList() {
		// Returns null when the cache is empty, while a sync is running (-1) or before the first
		// sync (-2); after a failed sync (1) the cached rows are still returned.
		if (ListUtils.isNotEmpty(cdrCache) && getSyncState() > -1) {
			List<SortModel> sortModelList = new ArrayList<>();
			for (CdrOnlineVo localCdr : cdrCache) {
				sortModelList.add(toSortModel(localCdr));
			}

			Logger.debug("getAllCache sortModelList.size()=%d", sortModelList.size());
			return sortModelList;
		}
		return null;
	}

	public CdrOnlineVo getCdrById(int cdr_id) {
		// Linear search of the cache; returns null if no cached record has the id.
		if (ListUtils.isNotEmpty(cdrCache)) {
			for (CdrOnlineVo cdr : cdrCache) {
				if (cdr.getId() == cdr_id)
					return cdr;
			}
		}
		return null;
	}

	public List<GroupItem> getFilterMenuItems() {
		List<GroupItem> menuItems = new ArrayList<>();

		// The second GroupItem argument is the cdrType the entry selects, and the third marks the
		// entry for the current type.
		if (hasCdrMenuAccess()) {
			menuItems.add(new GroupItem(R.string.all, 0, getCdrType() == 0));
			menuItems.add(new GroupItem(R.string.callLog_personal, 1, getCdrType() == 1));
			menuItems.add(new GroupItem(R.string.callLog_queue, 2, getCdrType() == 2));

			//按队列通话记录查看范围显示队列维度
			int viewRange = GeneralConfigManager.getInstance().getQueueCallLogViewRange();
			// viewRange 3 adds entries 3, 4 and 5; 2 adds only 4; 1 adds only 5; any other value
			// adds none of them.
			if (viewRange == 3)
				menuItems.add(new GroupItem(R.string.currentQueue, 3, getCdrType() == 3));
			if (viewRange >= 2)
				menuItems.add(new GroupItem(R.string.queue_group, 4, getCdrType() == 4));
			if (viewRange == 1 || viewRange == 3)
				menuItems.add(new GroupItem(R.string.pbxQueue, 5, getCdrType() == 5));
		} else {
			// Without queue access only the personal types 1 and 2 are offered, labelled "all" and
			// "missed".
			menuItems.add(new GroupItem(R.string.all, 1, getCdrType() == 1));
			menuItems.add(new GroupItem(R.string.callLog_missCall, 2, getCdrType() == 2));
		}

		return menuItems;
	}

	public Set<String> getExtensionNumbers() {
		// Returns the live set rather than a copy, so callers see later additions and clears.
		return extensionNumbers;
	}

	public int getCdrType() {
		// The choice is made once and kept until reset, clearState or setCdrType changes it.
		if (cdrType == -1) {
			cdrType = hasCdrMenuAccess() ? 0 : 1;
		}
		return cdrType;
	}

	public int getCdrTypeTitleRes() {
		switch (getCdrType()) {
			case 0:
				return R.string.all;
			case 1:
				// Types 1 and 2 have different titles depending on whether queue access is
				// granted.
				return hasCdrMenuAccess() ? R.string.callLog_personal : R.string.all;
			case 2:
				return hasCdrMenuAccess() ? R.string.callLog_queue : R.string.callLog_missCall;
			case 3:
				return R.string.currentQueue;
			case 4:
				return R.string.queue_group;
			case 5:
				return R.string.pbxQueue;
		}

		return R.string.all;
	}

	public int getSyncState() {
		return syncState.get();
	}

	public int getUnreadTotal() {
		return personalUnreadCount + queueUnreadCount;
	}

	public void refreshExtensionStatus(ExtensionModel extension) {
		// Records the extension number for getExtensionNumbers and overwrites the model's status
		// in place with the freshly built presence status.
		if (!TextUtils.isEmpty(extension.getExtension()))
			addExtensionNumber(extension.getExtension());

		extension.setStatus(ExtensionStatusManager.getInstance().buildPresenceStatus(extension).getStatus());
	}

	public void loadUnreadCounts() {
		// Blocking request, made only when PApi16 is supported and the feature check passes;
		// otherwise the counters are left unchanged.
		if (LoginManager.getInstance().supportsPApi16() && FeatureManager.getInstance().isEnabled(1)) {
			//查询miss call计数
			ResultModel obj = SdkApiProvider.getInstance().getSdkApi().commonJniOperateBlock(26, "");
			if (obj != null && obj.isSuccess()) {
				UnReadCdrVo unReadCdrVo = JSON.parseObject(obj.getObject().toString(), UnReadCdrVo.class);
				if (unReadCdrVo.getErrcode() == 0) {
					personalUnreadCount = unReadCdrVo.getPersonal_unread_miss_call();
					queueUnreadCount = unReadCdrVo.getQueue_unread_miss_call();
					// On PApi17 servers the answer also stores the queue call-log access and view
					// range that hasCdrMenuAccess and getFilterMenuItems read.
					if (LoginManager.getInstance().supportsPApi17())
						GeneralConfigManager.getInstance().saveQueueCallLog(unReadCdrVo.getHas_queue_call_log(), unReadCdrVo.getQueue_call_log_view_range());
				}
			}
		} else {
			Logger.debug("unSupportOnlineCdr or has not cdr menu permission!!!");
		}
	}

	public boolean isCdrTypeEnd() {
		// Type 0 is finished only when both sources are; an unknown type is never finished.
		switch (getCdrType()) {
			case 0:
				return personalEnd && queueEnd;
			case 1:
			case 2:
				return personalEnd;
			case 3:
			case 4:
			case 5:
				return queueEnd;
		}
		return false;
	}
}
