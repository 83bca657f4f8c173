/*
 * Looks up and searches contacts through the remote contact service reached via SdkApiProvider,
 * and turns its JSON replies into ContactsModel objects and ContactsPage results. Number lookups
 * go local first: findContact reads the database and, on a miss, queues searchByRemote on the task
 * pool. That task calls exactMatch and then queues updateCallInfo, which stores the match and
 * patches any live call or conference entry. The add methods send JSON requests and turn the reply
 * errcode into a ResultModel code. Subclasses supply record building, saving and paging, while
 * this base keeps a result buffer, a page counter and the numbers already known to have no match.
 */
package app.contacts;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.business.main.directory.SearchParams;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.manager.contacts.NumberListItem;
import com.jaltalin.linkus.manager.contacts.PSeriesContactsModel;
import com.jaltalin.linkus.model.ConferenceMemberModel;
import com.jaltalin.linkus.model.ConferenceModel;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.InCallModel;
import com.jaltalin.linkus.model.PhoneBookModel;
import com.jaltalin.linkus.model.ResultModel;

import org.greenrobot.eventbus.EventBus;
import app.calllog.CallLogManager;
import app.lormerel.CallNumberMatcher;
import app.contacts2.ExtensionManager;
import app.core.AppManager;
import app.core.AppStorage;
import app.db.DbManager;
import app.event.ConferenceStatusEvent;
import app.event.InCallHolder;
import log.Logger;
import app.login.CallManager;
import app.login.ConferenceManager;
import app.login.LoginManager;
import app.login.SdkApiProvider;
import app.task.TaskPoolManager;
import calllog.online.CdrOnlineManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.FutureTask;

public abstract class ContactSearcher {

    /**
     * Accumulates results across pages through addResults; getResults hands out this same list
     * rather than a copy, and reset empties it.
     */
    private final List<ContactsModel> buffer = new ArrayList<>();

    /**
     * One-based page counter: it starts at 1, nextPage increments it and reset puts it back to 1.
     */
    private int pageIndex = 1;

    /**
     * Only stored and read back through setLimit and getLimit here; reset leaves it unchanged.
     */
    private int limit = 0;

    /**
     * Set and read through setFinished and isFinished; reset does not clear it, so callers must
     * reset it themselves.
     */
    private boolean finished = false;

   /**
    * Filled by exactMatch when the server answers errcode 60001 and cleared by reset. A Vector is
    * used because exactMatch also runs inside queued search tasks, and Vector's methods are
    * synchronized.
    */
   private final Vector<String> unsearchable = new Vector<>(); // 不能搜索到结果的号码 没必要重复搜索

    private int lastId=-1;



    /**
     * Body of the task queued by findContact. It runs the remote exact match and hands the result,
     * null included, to submitUpdate, so a miss still reaches updateCallInfo.
     */
    private Void searchByRemote(String number, boolean isContacts) throws Exception {
        try {
         ContactsModel contactsModel=   exactMatch(number);
            submitUpdate(number, isContacts,contactsModel);
        } catch (Exception e) {
            AppStorage.reportCrash(e,"searchNumberByRemote");
        } finally {
            // In finally so the pool's contacts-search entry is removed whether the match, the
            // queuing or the crash report path ran.
            TaskPoolManager.getInstance().removeFirstContactsSearchTask();
        }
        return null;
    }


    /**
     * Wraps updateCallInfo in a FutureTask on the call-task queue, so database writes and call
     * updates run on that queue rather than on the search task's thread.
     */
    private void submitUpdate(String number, boolean isContacts, ContactsModel contactsModel) {
        FutureTask<Void> updateFuture =new FutureTask<>(()->updateCallInfo(contactsModel, isContacts, number));
        TaskPoolManager.getInstance().submitCallTask(updateFuture);
    }

    /**
     * Applies a remote match result and always returns null, because the FutureTask needs a Void
     * callable. A null model deletes the locally stored entry for the number. Otherwise the model
     * is inserted with data type 1. For a non-contacts lookup it then triggers a call-log refresh.
     * For a contacts lookup it renames matching conference members or in-call entries when calls
     * are active. Exceptions are reported, not rethrown.
     */
    private static Void updateCallInfo(ContactsModel contactsModel, boolean isContacts, String number) throws Exception {
        try {
            if (contactsModel == null){
                // The first argument 0 is passed as given to the DAO together with the number; no
                // insert happens on this path.
                DbManager.getInstance().getAppDatabase().contactsDao().deleteByNumber(0,number);
                return null;
            }
            if (!isContacts) {
                // 插入数据库
                contactsModel.setDataType(1);
                DbManager.getInstance().getAppDatabase().contactsDao().insert(contactsModel);
                // The refresh path depends on server API support: the online cache refresh when
                // supportsPApi16 is true, otherwise a full call-log sync from the server.
                if (LoginManager.getInstance().supportsPApi16()){
                    CdrOnlineManager.getInstance().refreshAllCacheAsync();
                }else {
                    CallLogManager.getInstance().syncCdrFromServer();
                }
                return null;
            }
            contactsModel.setDataType(1);
            DbManager.getInstance().getAppDatabase().contactsDao().insert(contactsModel);
            // Without active calls there is nothing on screen to patch, so the stored insert is
            // all this branch does.
            if (!CallManager.getInstance().hasActiveCalls()) return null;
            List<InCallModel> incallList = CallManager.getInstance().getCallList();
            ConferenceModel conference = ConferenceManager.getInstance().getCurrentConference();
            // Takes the conference path only when a current conference exists and the first call
            // in the list carries a non-empty conference id. Otherwise each ordinary call is
            // checked.
            if (conference != null&&!TextUtils.isEmpty(incallList.get(0).getConfId())) {
                List<ConferenceMemberModel> memberList = conference.getMemberList();
                if (ListUtils.isNotEmpty(memberList)){
                    for (ConferenceMemberModel model : memberList) {
                        // Members are matched on their original number, and one
                        // ConferenceStatusEvent is posted per matching member.
                        if (Objects.equals(model.getOriginalNumber(), number)) {
                            model.setName(contactsModel.getDisplayName());
                            model.setPhotoUri(AppManager.getContactPhotoJson(contactsModel));
                            EventBus.getDefault().post(new ConferenceStatusEvent(conference.getConferenceId(), model.getOriginalNumber(), model.getStatus()));
                        }
                    }
                }

            } else {
                for (InCallModel inCallModel : incallList) {
                    if (Objects.equals(inCallModel.getCallNumber(), number)) {
                        // formatCallName combines the current name, the matched display name and
                        // the call direction. The company is only overwritten when the match has a
                        // non-empty one, so an existing company is kept otherwise.
                        inCallModel.setCallName(CallManager.getInstance().formatCallName(inCallModel.getCallName(), contactsModel.getDisplayName(), inCallModel.isCallOut()));
                        if (!TextUtils.isEmpty(contactsModel.getCompany())){
                            inCallModel.setCompany(contactsModel.getCompany());
                        }
                        inCallModel.setObject(contactsModel);
                        EventBus.getDefault().post(new InCallHolder(inCallModel));
                        Logger.info("searchNumberByRemote:%s", inCallModel.toString());
                    }
                }
            }
            }catch (Exception e){
            AppStorage.reportCrash(e,"updateCallInfo");
        }finally {
            // Pops the call-task entry even when the update threw, mirroring the search task's own
            // finally.
            TaskPoolManager.getInstance().removeFirstCallTask();
        }
        return null;
    }

    /**
     * Joins the "contacts_name" array of a reply into one comma-separated string, or returns ""
     * when the array is empty. For example ["Ann","Bob"] builds ",Ann,Bob", and replaceFirst drops
     * only the leading comma to give "Ann,Bob".
     */
    private String joinContactNames(JSONObject jsonObject ){
        StringBuilder sb = new StringBuilder();
        JSONArray jsonArray =jsonObject.getJSONArray("contacts_name");
        boolean hasNames = ListUtils.isNotEmpty(jsonArray);
        if (hasNames){
            for (Object o : jsonArray){
                sb.append(",").append(o);
            }
            return sb.toString().replaceFirst(",","");
        }
        return "";
    }

    /**
     * Prepares for a new search by clearing the buffer, the page counter and the no-match numbers.
     * A number that failed before is therefore queried again after a reset.
     */
    public void reset(){
        buffer.clear();
        pageIndex   = 1;
        unsearchable.clear();
    }

    /**
     * Keyword searches use the dial-pad match with a fixed page size of 20, whatever page size the
     * params might carry.
     */
    public ContactsPage search(SearchParams params) {
        return dialPadMatch(params.getKeyword(), params.getPage(), 20);
    }

    /**
     * Returns the local database match at once, using findLatestByNumber for contacts lookups and
     * findFirstByNumber otherwise. On a miss with company permission it also queues a remote
     * search. The caller gets null in that case, and the remote result arrives later through
     * updateCallInfo and its events.
     */
    public  ContactsModel findContact(String number,boolean isContacts){
        ContactsModel contactsModel = null;
        if (isContacts){
            contactsModel   =   DbManager.getInstance().getAppDatabase().contactsDao().findLatestByNumber(number);
        }else {
            contactsModel   =   DbManager.getInstance().getAppDatabase().contactsDao().findFirstByNumber(number);
        }

        // Without company permission a miss returns null and no remote search is queued.
        if (contactsModel==null&& ContactsManager.getInstance().hasCompanyPermission()){

            // 查找不到，加入搜索队列
            FutureTask<Void> searchFuture = new FutureTask<>(()->searchByRemote(number,isContacts));
            TaskPoolManager.getInstance().submitContactsSearchTask(searchFuture);
        }
       return contactsModel;

    }





    /**
     * Runs one paged remote search and returns a ContactsPage whose errCode stays -1 unless a
     * non-empty reply body arrived. On errcode 0 it fills total, contacts, page and offset. The
     * phoneBookId picks the scope: -3 requests favorites, a positive id one phone book, and
     * anything else, including 0, the company scope with the isMgr flag.
     */
    protected ContactsPage searchCompanyContacts(String searchVal, int page, int pageSize, int phoneBookId,boolean searchInfo, boolean isMgr) {
        ContactsPage contactsPage = new ContactsPage(-1);
        // 构建请求参数
        JSONObject jsonObject = new JSONObject();

        // 拼接分机号
        ExtensionModel extensionModel = ExtensionManager.getInstance().getLoginExtension();
        if (extensionModel != null) jsonObject.put("extension", extensionModel.getExtension());

        jsonObject.put("search_value", searchVal);
        jsonObject.put("page", page);
        jsonObject.put("page_size", pageSize);
        jsonObject.put("sort_by", "contact_name");
        jsonObject.put("order_by", "asc");

        // The phonebook branch sends no is_mgr key, and favorites always send is_mgr 0 regardless
        // of isMgr.
        if (phoneBookId == -3) { // 收藏
            jsonObject.put("type", "favorite");
            jsonObject.put("is_mgr", 0);
        } else if (phoneBookId > 0) { // 电话簿
            jsonObject.put("type", "phonebook");
            jsonObject.put("phonebook_id", phoneBookId);
        } else {
            jsonObject.put("type", "company");
            jsonObject.put("is_mgr", isMgr ? 1 : 0);
        }

        // These optional keys are only added when the login reports the matching capability, so
        // older servers get a request without them.
        if (LoginManager.getInstance().hasPhoneBookStatus()){
            jsonObject.put("not_search_email", searchInfo? 1 : 0);
        }

        if (CallNumberMatcher.getInstance().isFeatureAvailable()) {
            jsonObject.put("is_async", 1);
        }
        if (LoginManager.getInstance().supportsPApi23()){
            jsonObject.put("need_third",1); // 是否支持第三方联系人
        }

        ResultModel resultModel = SdkApiProvider.getInstance().getSdkApi().searchPSeriesCompanyContacts(jsonObject.toJSONString());
        if (resultModel != null && resultModel.getCode() == 0) {
            String resultStr = resultModel.getObject().toString();
            if (!TextUtils.isEmpty(resultStr)) {
                Logger.debug("searchPSeriesCompanyContacts searchVal:%s, page:%d, result:%s", searchVal, page, resultStr);
                JSONObject resultObj = JSON.parseObject(resultStr);
                Integer errcode = resultObj.getInteger("errcode");

                // 保存 request_uuid
                String requestUuid = resultObj.getString("request_uuid");
                // The request_uuid is registered with CallNumberMatcher before errcode is checked,
                // so a uuid in a failed reply is still recorded with its search value.
                if (!TextUtils.isEmpty(requestUuid)) {
                    CallNumberMatcher.getInstance().addPendingSearch(requestUuid, searchVal);
                }

                // 判断errcode
                if (errcode != null && errcode == 0) {
                    // Missing numeric fields read as 0 through getIntValue, so a reply without
                    // total_number yields a total of 0.
                    int total = resultObj.getIntValue("total_number");
                    int offset = resultObj.getIntValue("offset");
                    List<ContactsModel> contactsModels = new ArrayList<>();
                    JSONArray dataArr = resultObj.getJSONArray("data");
                    if (ListUtils.isNotEmpty(dataArr)) {
                        for (Object obj : dataArr) {
                            // Each data element goes through toContactsModel, which needs it to be
                            // a JSON object and picks company or personal from its "type".
                            contactsModels.add(toContactsModel(obj));
                        }
                    }
                    contactsPage.setTotal(total);
                    contactsPage.setContacts(contactsModels);
                    contactsPage.setPage(page);
                    contactsPage.setOffset(offset);
                    // For favorites the stored phone book row -3 gets the server total plus the
                    // local special-favorite count. For example 12 from the server and 3 locally
                    // give a stored total of 15. The row is inserted when absent and updated
                    // otherwise.
                    if (phoneBookId == -3) {
                        boolean isInserted = false;
                        PhoneBookModel phoneBookModel = PhoneBookSync.getInstance().getPhoneBookById(-3);
                        if (phoneBookModel == null) {
                            phoneBookModel = new PhoneBookModel();
                            phoneBookModel.setId(-3);
                            isInserted = true;
                        }
                        // 总数
                        phoneBookModel.setTotal(total + DbManager.getInstance().getAppDatabase().contactsDao().countSpecialFavorites());
                        if (isInserted) {
                            DbManager.getInstance().getAppDatabase().phoneBookDao().insert(phoneBookModel);
                        } else {
                            DbManager.getInstance().getAppDatabase().phoneBookDao().update(phoneBookModel);
                        }
                    }
                }
                // Runs for every reply with a body, so a non-zero errcode reaches the caller with
                // the page's contacts left unset.
                contactsPage.setErrCode(errcode);
            }
        }
        return contactsPage;
    }

    /**
     * Paging hook for subclasses; offset and limit have whatever meaning the implementation gives
     * them.
     */
    public abstract ContactsPage searchPage(int offset, int limit, boolean inCall);

    /**
     * Fixed page size 20 and phone book id 0, which selects the company scope in
     * searchCompanyContacts.
     */
    public ContactsPage searchCompany(String searchVal, int page, boolean searchInfo, boolean isMgr) {
        return searchCompanyContacts(searchVal, page, 20, 0, searchInfo, isMgr);
    }

    public abstract int saveContact(ContactsModel contact, String url_str) ;

    public abstract int insertContact(ContactsModel contactsModel);

    /**
     * Builds a model from a reply element. toContactsModel calls it with 0 for company entries and
     * -1 for every other type.
     */
    public abstract ContactsModel buildContact(int type, Object obj) ;

    public abstract ResultModel addToPhoneBook(ContactsModel contact);

    public abstract void applyContactName( String firstName, String lastName, ContactsModel contact);

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Appends without removing duplicates, so adding the same page twice stores its entries twice.
     */
    public void addResults(List<ContactsModel> items) {
        buffer.addAll(items);
    }

    /**
     * Sends the add-to-others request with is_check "force" and maps the reply errcode into a
     * fresh ResultModel. 10005 becomes 4 and 60002 becomes 5. 70076 and 70077 are kept and carry
     * the joined contact names. 0 becomes 0. Any other errcode, a failed call or an empty body
     * leaves code -1.
     */
    public ResultModel forceAddToOthers(ContactsModel contactsModel){

        JSONObject jsonObject = new JSONObject();
        ResultModel res = new ResultModel(-1,"");

        jsonObject.put("type", typeName(contactsModel.getContactsType()));
        jsonObject.put("id",contactsModel.getId());
        // Only the first attached phone book id is sent, and here it is sent for any contact type.
        if (ListUtils.isNotEmpty(contactsModel.getPhoneBookModels())){
            jsonObject.put("phonebook_id",contactsModel.getPhoneBookModels().get(0).getId());
        }
        ExtensionModel extensionModel = ExtensionManager.getInstance().getLoginExtension();
        if (extensionModel != null) jsonObject.put("extension", extensionModel.getExtension());

        jsonObject.put("is_check","force");


        ResultModel resultModel = SdkApiProvider.getInstance().getSdkApi().addPSeriesContactsToOthers(jsonObject.toJSONString());
        if (resultModel != null && resultModel.getCode() == 0) {
            if (resultModel.getObject() != null ) {
                String resultStr = resultModel.getObject().toString();
                if (!TextUtils.isEmpty(resultStr)) {
                    JSONObject jsonObject1 =JSON.parseObject(resultStr);
                    int errcode = jsonObject1.getIntValue("errcode");
                    if (errcode== 10005) {
                        res.setCode(4);
                    } else if (errcode==70077){
                        res.setCode(errcode);
                        res.setObject(joinContactNames(jsonObject1));

                    }else if (errcode==70076){
                        res.setCode(errcode);
                        res.setObject(joinContactNames(jsonObject1));
                    }else if (errcode== 60002){
                        res.setCode(5);
                    }else if (errcode==0){
                        res.setCode(0);
                    }
                }
            }
        }
        return res;

    }

    /**
     * First step of a two-step add: the same request with is_check "ask". The errcode mapping
     * matches forceAddToOthers, except that success immediately repeats the request in force mode
     * and returns that result. phonebook_id is only sent when the type maps to "personal".
     */
    public ResultModel askAddToOthers(ContactsModel contactsModel){
        JSONObject jsonObject = new JSONObject();
        ResultModel res = new ResultModel(-1,"");

        String type = typeName(contactsModel.getContactsType());
        jsonObject.put("type", type);
        jsonObject.put("id",contactsModel.getId());
        if ("personal".equals(type)){
            if (ListUtils.isNotEmpty(contactsModel.getPhoneBookModels())){
                jsonObject.put("phonebook_id",contactsModel.getPhoneBookModels().get(0).getId());
            }
        }

        ExtensionModel extensionModel = ExtensionManager.getInstance().getLoginExtension();
        if (extensionModel != null) jsonObject.put("extension", extensionModel.getExtension());

        jsonObject.put("is_check","ask");


        ResultModel resultModel = SdkApiProvider.getInstance().getSdkApi().addPSeriesContactsToOthers(jsonObject.toJSONString());
        if (resultModel != null && resultModel.getCode() == 0) {
            if (resultModel.getObject() != null ) {
                String resultStr = resultModel.getObject().toString();
                if (!TextUtils.isEmpty(resultStr)) {
                   JSONObject jsonObject1 =JSON.parseObject(resultStr);
                   int errcode = jsonObject1.getIntValue("errcode");
                    if (errcode== 10005) {
                        res.setCode(4);
                    } else if (errcode==70077){
                        res.setCode(errcode);
                        res.setObject(joinContactNames(jsonObject1));
                    }else if (errcode==70076){
                        res.setCode(errcode);
                        res.setObject(joinContactNames(jsonObject1));
                    }else if (errcode== 60002){
                        res.setCode(5);
                    }else if (errcode==0){
                        // The ask reply passed, so the returned result is whatever the force
                        // request produces, not a plain 0.
                        res = forceAddToOthers(contactsModel);
                    }
                }
            }
        }
        return res;
    }

    /**
     * Asks the server to add a contact built by toPSeriesContacts to the target type, sending
     * every attached phone book id. On errcode 0 it saves the contact locally through
     * ContactsManager and returns that save's code. Other errcodes map the same way as in
     * forceAddToOthers, and a failed call or empty body leaves -1.
     */
    public ResultModel addToPSeries(ContactsModel contactsModel){
        JSONObject jsonObject = new JSONObject();
        ResultModel res = new ResultModel(-1,"");
        // 添加所属的电话簿
        String type = typeName(contactsModel.getContactsType());
        if (ListUtils.isNotEmpty(contactsModel.getPhoneBookModels())){
              List<Integer> ids = new ArrayList<>();
                for (PhoneBookModel model : contactsModel.getPhoneBookModels()){
                    ids.add(model.getId());
                }
            jsonObject.put("phonebook_id_list", ids);
        }

        jsonObject.put("to_type", type);
        jsonObject.put("data", toPSeriesContacts(contactsModel));

        ExtensionModel extensionModel = ExtensionManager.getInstance().getLoginExtension();
        if (extensionModel != null) jsonObject.put("extension", extensionModel.getExtension());

        jsonObject.put("is_check","ask");


        ResultModel resultModel = SdkApiProvider.getInstance().getSdkApi().addPhoneContactsToPSeries(jsonObject.toJSONString());
        if (resultModel != null && resultModel.getCode() == 0) {
            if (resultModel.getObject() != null ) {
                String resultStr = resultModel.getObject().toString();
                if (!TextUtils.isEmpty(resultStr)) {
                    JSONObject jsonObject1 =JSON.parseObject(resultStr);
                    int errcode = jsonObject1.getIntValue("errcode");
                    if (errcode== 10005) {
                        res.setCode(4);
                    } else if (errcode==70077){
                        res.setCode(errcode);
                        res.setObject(joinContactNames(jsonObject1));
                    }else if (errcode==70076){
                        res.setCode(errcode);
                        res.setObject(joinContactNames(jsonObject1));
                    }else if (errcode== 60002){
                        res.setCode(5);
                    }else if (errcode==0){
                        // The local save only happens after the server has accepted the request,
                        // so a rejected add never reaches the local store.
                        int code = ContactsManager.getInstance().saveContact(contactsModel).getCode();
                        res.setCode(code);
                    }
                }
            }
        }
        return res;

    }

    /**
     * Converts a ContactsModel into the request model for the contact service. It copies the
     * extension, name, address, email and remark fields, and the ids of all attached phone books.
     */
    public PSeriesContactsModel toPSeriesContacts(ContactsModel contactsModel){
        PSeriesContactsModel pSeriesModel = new PSeriesContactsModel();

        // 拼接分机号
        ExtensionModel extensionModel = ExtensionManager.getInstance().getLoginExtension();
        if (extensionModel != null) pSeriesModel.setExtension(extensionModel.getExtension());

        // Only two types come out here: 0 gives "company" and every other value gives "personal".
        // typeName, by contrast, returns "all" for values other than -1 and 0.
        String type = contactsModel.getContactsType()==0 ? "company" : "personal";
        // An id of -1 is left off the request model, so the server receives no id for it.
        if (contactsModel.getId()!=-1){
            pSeriesModel.setId(contactsModel.getId());
        }
        pSeriesModel.setType(type);
        pSeriesModel.setFirstName(contactsModel.getFirstname());
        pSeriesModel.setLastName(contactsModel.getLastname());
        pSeriesModel.setCompany(contactsModel.getCompany());
        pSeriesModel.setCountry(contactsModel.getCountry());
        pSeriesModel.setState(contactsModel.getState());
        pSeriesModel.setCity(contactsModel.getCity());
        pSeriesModel.setEmail(contactsModel.getEmail());
        pSeriesModel.setZipCode(contactsModel.getZipcode());
        pSeriesModel.setStreet(contactsModel.getStreet());
        pSeriesModel.setRemark(contactsModel.getRemark());

        if (ListUtils.isNotEmpty(contactsModel.getPhoneBookModels())){
            List<Integer> ids = new ArrayList<>();
            for (PhoneBookModel model : contactsModel.getPhoneBookModels()){
                ids.add(model.getId());
            }
            pSeriesModel.setPhonebook_id_list(ids);
        }

        // Always adds all nine typed entries, two mobile, two business, business fax, two home,
        // home fax and other, even when the number is null or empty. The server therefore gets a
        // fixed-shape list.
        List<NumberListItem> numberList = new ArrayList<>();
//               手机号码
        NumberListItem mobileItem = new NumberListItem();
        mobileItem.setNumber(contactsModel.getMobile());
        mobileItem.setNumType("mobile_number");
        numberList.add(mobileItem);

        NumberListItem mobile2Item = new NumberListItem();
        mobile2Item.setNumber(contactsModel.getMobile2());
        mobile2Item.setNumType("mobile_number2");
        numberList.add(mobile2Item);
        // 电话
        NumberListItem phoneItem1 = new NumberListItem();
        phoneItem1.setNumber(contactsModel.getBusinessnum());
        phoneItem1.setNumType("business_number");
        numberList.add(phoneItem1);

        NumberListItem phoneItem2 = new NumberListItem();
        phoneItem2.setNumber(contactsModel.getBusinessnum2());
        phoneItem2.setNumType("business_number2");
        numberList.add(phoneItem2);

        // 传真
        NumberListItem businessFax = new NumberListItem();
        businessFax.setNumber(contactsModel.getBusinessfax());
        businessFax.setNumType("business_fax");
        numberList.add(businessFax);

        NumberListItem homenumItem = new NumberListItem();
        homenumItem.setNumber(contactsModel.getHomenum());
        homenumItem.setNumType("home_number");
        numberList.add(homenumItem);

        NumberListItem homenum2Item = new NumberListItem();
        homenum2Item.setNumber(contactsModel.getHomenum2());
        homenum2Item.setNumType("home_number2");
        numberList.add(homenum2Item);

        NumberListItem homeFAX = new NumberListItem();
        homeFAX.setNumber(contactsModel.getHomefax());
        homeFAX.setNumType("home_fax");
        numberList.add(homeFAX);

        // 其他
        NumberListItem othernumItem = new NumberListItem();
        othernumItem.setNumber(contactsModel.getOthernum());
        othernumItem.setNumType("other_number");
        numberList.add(othernumItem);

        pSeriesModel.setNumberList(numberList);
        return pSeriesModel;
    }

    /**
     * Serializes the converted model with fastjson's default settings.
     */
    public String toJson(ContactsModel contactsModel){
        PSeriesContactsModel pSeriesModel = toPSeriesContacts(contactsModel);
        return JSON.toJSONString(pSeriesModel);
    }

    /**
     * Maps -1 to "personal" and 0 to "company"; any other type, such as 1 or -3, becomes "all".
     */
    String typeName(int contactsType){
        String type;
        switch (contactsType){
            case -1: {
                type = "personal";
                break;
            }
            case 0: {
                type = "company";
                break;
            }
            default: {
                type = "all";
                break;
            }
        }
        return type;
    }


    /**
     * Returns null in this base class; findLocalById is the method that queries the database by id
     * and type.
     */
    public ContactsModel  lookupLocal(long id, int contactType){
        return  null;
    }

    /**
     * Throws ClassCastException when obj is not a fastjson JSONObject. A missing or unrecognized
     * "type" is treated as personal (-1).
     */
    public ContactsModel toContactsModel(Object obj){
        JSONObject jsonObject = (JSONObject) obj;
        String type = jsonObject.getString("type");
        int contactsType = "company".equals(type) ? 0 : -1;
        return buildContact(contactsType, obj);
    }

    /**
     * Parses a comma-separated id string and deletes matching rows through deleteByTypeAndIds,
     * passing lastId as the first argument. Integer.valueOf throws NumberFormatException on an
     * empty or non-numeric part, such as the empty middle part of "1,,2".
     */
    void updateIdsInBatches( String ids, int lastId) {
        List<Integer> integerIds = new ArrayList<>();
        if (ids.contains(",")){
            String[] idsStr = ids.split(",");
            for (String s : idsStr){
                integerIds.add(Integer.valueOf(s));
            }
        }else {
            integerIds.add(Integer.valueOf(ids));
        }
        // Lists of 500 ids or fewer go in one call. Larger ones are split into blocks of 500: 1200
        // ids become 0–500, 500–1000 and 1000–1200.
        if (integerIds.size()>500){
            int fromIndex = 0;
            while (fromIndex < integerIds.size()) {
                int end = fromIndex + 500;
                if (end > integerIds.size()){
                    end = integerIds.size();
                }
                List<Integer> subList = integerIds.subList(fromIndex, end);
                DbManager.getInstance().getAppDatabase().contactsDao().deleteByTypeAndIds(lastId,subList);
                fromIndex += 500;
            }
        }else {
            DbManager.getInstance().getAppDatabase().contactsDao().deleteByTypeAndIds(lastId,integerIds);
        }

    }

    public int getLimit() {
        return limit;
    }

    public abstract boolean isSyncing();

    public abstract void refreshContacts();

    public abstract void onSearchStart();

    public abstract void onSearchEnd();
    /**
     * Returns the live buffer, so changes made by the caller change this searcher's results too.
     */
    public List<ContactsModel> getResults() {
        return buffer;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void nextPage() {
        this.pageIndex++;
    }

    public boolean isFinished() {
        return finished;
    }


    /**
     * Direct database read by id and contact type, with no remote fallback.
     */
    public ContactsModel findLocalById(long id, int contactType) {
        return DbManager.getInstance().getAppDatabase().contactsDao().getByIdAndType(id,contactType);
    }

    /**
     * Runs a dial-pad match on the remote service. Unlike searchCompanyContacts it sends no type
     * or scope keys and sets only total, contacts and errCode on success. Page and offset stay at
     * their defaults, and errCode stays -1 when no reply body arrives.
     */
    public ContactsPage dialPadMatch(String searchVal,int page,int pageSize) {
        ContactsPage contactsPage = new ContactsPage(-1);
        // 构建请求参数
        JSONObject jsonObject = new JSONObject();
        // 拼接分机号
        ExtensionModel extensionModel = ExtensionManager.getInstance().getLoginExtension();
        if (extensionModel != null) jsonObject.put("extension", extensionModel.getExtension());

        jsonObject.put("search_value", searchVal);
        jsonObject.put("page", page);
        jsonObject.put("page_size", pageSize);
        jsonObject.put("sort_by", "contact_name");
        jsonObject.put("order_by", "asc");

        if (CallNumberMatcher.getInstance().isFeatureAvailable()) {
            jsonObject.put("is_async", 1);
        }
        if (LoginManager.getInstance().supportsPApi23()){
            jsonObject.put("need_third",1); // 是否支持第三方联系人
        }
        ResultModel resultModel = SdkApiProvider.getInstance().getSdkApi().dialPadMatchPSeriesContacts(jsonObject.toJSONString());
        if (resultModel != null && resultModel.getCode() == 0) {
            String resultStr = resultModel.getObject().toString();
            Logger.debug("dialPadMatchPSeriesContacts searchVal:%s resultStr:%s", searchVal, resultStr);
            if (!TextUtils.isEmpty(resultStr)) {
                JSONObject resultObj = JSON.parseObject(resultStr);
                int errcode = resultObj.getIntValue("errcode");

                if (errcode == 0) {
                    int total = resultObj.getIntValue("total_number");

                    // 保存 request_uuid
                    String requestUuid = resultObj.getString("request_uuid");
                    // Here the request_uuid is only registered when errcode is 0.
                    if (!TextUtils.isEmpty(requestUuid)) {
                        CallNumberMatcher.getInstance().addPendingSearch(requestUuid, searchVal);
                    }

                    List<ContactsModel> contactsModels = new ArrayList<>();
                    JSONArray dataArr = resultObj.getJSONArray("data");
                    if (ListUtils.isNotEmpty(dataArr)) {
                        for (Object obj : dataArr) {
                            contactsModels.add(toContactsModel(obj));
                        }
                    }
                    contactsPage.setTotal(total);
                    contactsPage.setContacts(contactsModels);
                }
                //请求结果 所有非0的情况都不处理
                contactsPage.setErrCode(errcode);

            }
        }
        return contactsPage;
    }
    /**
     * Asks the server for one contact matching the number exactly. It returns null without a
     * request when the number is in the no-match set, and null after any failed call, empty body
     * or non-zero errcode.
     */
    public ContactsModel exactMatch(String number) {
        if (unsearchable.contains(number)) {
            Logger.debug("exactMatchPSeriesContacts 号码:%s在Contacts中搜索不到,不再重复搜索", number);
            return null;
        }

        JSONObject jsonObject = new JSONObject();

        // 拼接分机号
        ExtensionModel extensionModel = ExtensionManager.getInstance().getLoginExtension();
        if (extensionModel != null) jsonObject.put("extension", extensionModel.getExtension());

        jsonObject.put("number", number);

        ResultModel resultModel = SdkApiProvider.getInstance().getSdkApi().exactMatchPSeriesContacts(jsonObject.toJSONString());
        if (resultModel != null && resultModel.getCode() == 0) {
            String resultStr = resultModel.getObject().toString();
            if (!TextUtils.isEmpty(resultStr)) {
                JSONObject resultObj = JSON.parseObject(resultStr);
                int errcode = resultObj.getIntValue("errcode");


                if (errcode == 0) {
                    JSONObject object = resultObj.getJSONObject("data");
                    // The reply data is forced to type "company" so toContactsModel builds it with
                    // contacts type 0, whatever the server sent.
                    object.put("type","company") ;
                    return  toContactsModel(object);

                }else if (errcode == 60001) {
                    Logger.debug("exactMatchPSeriesContacts 号码:%s在Contacts中搜索不到,加入不搜索的队列", number);
                    // Only errcode 60001 marks a number as having no match. Other errors leave it
                    // eligible for a later query until reset runs.
                    unsearchable.add(number);
                }
            }
        }
        return null;
    }


}
