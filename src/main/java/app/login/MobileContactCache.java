/*
 * Caches the device's phone contacts in a static list and loads them lazily from the contacts
 * provider when READ_CONTACTS is granted. getContacts triggers loadContacts, which calls
 * queryContacts to read phone rows, merge the rows of one contact and compute sort letters, in
 * parallel for large lists. loadContacts then sorts with PinyinComparator and notifies
 * CallLogManager. clearCache drops the list so that the next getContacts reloads it.
 * buildSectionList turns a snapshot into SortModel items flagged as first and last in each letter
 * section.
 */
package app.login;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.StringUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.PinyinComparator;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.MobileContactModel;

import app.core.AppManager;
import app.core.AppStorage;

import app.calllog.CallLogManager;

import app.task.TaskPoolManager;

import log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MobileContactCache {
    private static volatile MobileContactCache instance;

    /**
     * Static and volatile, and shared through the singleton; null means the contacts are not
     * loaded yet or the cache was cleared.
     */
    private static volatile ArrayList<MobileContactModel> contacts;

    public static MobileContactCache getInstance() {
        if (instance == null) {
            synchronized (MobileContactCache.class) {
                if (instance == null) {
                    instance = new MobileContactCache();
                }
            }
        }
        return instance;
    }

    /**
     * A null context returns null and leaves the cache untouched. Otherwise the cache is replaced,
     * sorted in place, and the call log is notified after each load.
     */
    private ArrayList<MobileContactModel> loadContacts(Context context) {
        if (context == null) {
            return null;
        }

        contacts = queryContacts(context);

        if (contacts != null) {
            final PinyinComparator pinyinComparator = new PinyinComparator();
            Collections.sort(contacts, pinyinComparator);
        }

        CallLogManager.getInstance().notifyCallLogList();

        return contacts;
    }

    /**
     * Get mobile contacts
     *
     * @return Contact List
     */
    private ArrayList<MobileContactModel> queryContacts(Context context) {
        long queryBegin = System.currentTimeMillis();
        Logger.debug("MobileContact start query");

        ArrayList<MobileContactModel> models = new ArrayList<>();
        try {
            // Columns to query
            final String[] phoneColumns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID};

            //Start querying mobile contact information
            Map<Long, Integer> contactMap = new HashMap<>();
            // Queries all phone rows with no selection or sort order; a contact appears once per
            // phone number.
            Cursor cursor =
                    context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneColumns, null, null, null);

            if (cursor != null) {

                //Column indexes of the mobile contact information
                int displayNameIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int phoneNumberIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int contactIdIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
                int phoneThumbIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI);
                int photoUriIdex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI);
                int phoneTypeIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);

                while (cursor.moveToNext()) {
                    MobileContactModel model = new MobileContactModel();
                    long id = cursor.getLong(contactIdIdx);
                    String name = cursor.getString(displayNameIdx);
                    String photoString = cursor.getString(phoneThumbIdx);
                    String hdUri = cursor.getString(photoUriIdex);
                    String number = cursor.getString(phoneNumberIdx);
                    int type = cursor.getInt(phoneTypeIndex);

                    model.setId(id);
                    model.setPhotoUri(photoString);
                    model.setPhotoHDUri(hdUri);

                    //Map the contact id to its list position, and for the same id, merge the number
                    if (contactMap.containsKey(id)) {
                        Integer pos = contactMap.get(id);
                        if (pos == null) {
                            pos = 0;
                        }
                        number = StringUtils.normalizePhoneNumber(number, false);
                        // Rows are merged by contact id. Example: rows (7, Ann, mobile) and (7,
                        // Ann, work) give one model with both numbers. The name comes from the
                        // first row, and each row's photo values go to a model that is then
                        // discarded.
                        models.get(pos).appendToNumberArray(type, number);
                    } else {
                        model.setName(name);
                        number = StringUtils.normalizePhoneNumber(number, false);
                        //Add to the contact, set the corresponding contact number according to the label (mobile, work, other)
                        model.appendToNumberArray(type, number);

                        models.add(model);
                        contactMap.put(id, models.size() - 1);
                    }
                }
                Logger.debug("MobileContact query end  size==" + models.size());
                cursor.close();
            }

            if (ListUtils.isNotEmpty(models)) {
                int size = models.size();
                // Under 300 contacts the sort letters are computed on this thread; from 300 up
                // they are spread over a pool sized by TaskPoolManager.
                if (size < 300) {
                    for (MobileContactModel contactModel : models) {
                        contactModel.initSortLetters();
                    }
                } else {
                    ExecutorService pool =
                            new ThreadPoolExecutor(TaskPoolManager.getPoolSize(), TaskPoolManager.getMaxPoolSize(), 60, TimeUnit.MILLISECONDS,
                                    new LinkedBlockingQueue<>(), new ListUtils.NamedThreadFactory("MobileContactTask"));


                    ExecutorCompletionService<Void> service = new ExecutorCompletionService<>(pool);
                    for (int i = 0; i < size; i++) {
                        int finalI = i;
                        service.submit(() -> {
                            models.get(finalI).initSortLetters();
                            return null;
                        });
                    }

                    int i;
                    // take() runs once per submitted task and blocks until that many tasks have
                    // finished, so every model has its letters before returning; i then equals
                    // size.
                    for (i = 0; i < size; i++) {
                        service.take();
                    }
                    Logger.info(i + " task done !");
                    // The pool is shut down only after all tasks complete; its idle threads time
                    // out after 60 ms.
                    pool.shutdown();
                }
            }

            long queryEnd = System.currentTimeMillis();
            Logger.debug("获取所有手机联系人耗时: %d，手机联系人总数：%d", queryEnd - queryBegin, models.size());

        } catch (Exception e) {
            // Any exception is reported and whatever was filled so far is returned, so the cache
            // can hold a partial list.
            AppStorage.reportCrash(e, "getMobileContact");
        }
        return models;
    }

    /**
     * Synchronized with getContacts, so a clear cannot interleave with a lazy load.
     */
    public synchronized void clearCache() {
        Logger.debug("MobileContactCache clearCache");
        contacts = null;
    }

    /**
     * Returns null without permission. It loads on the first call and after each clearCache, and
     * otherwise returns the cached list itself.
     */
    public synchronized List<MobileContactModel> getContacts() {
        List<MobileContactModel> list = null;
        if (hasContactPermission()) {
            if (contacts == null)
                list = loadContacts(App.getInstance().getContext());
            else
                list = contacts;
        }
        return list;
    }

    public List<SortModel> buildSectionList() {
        List<MobileContactModel> mobileContacts = getContacts();
        if (mobileContacts == null) return null;

        // Copies the list returned by getContacts, so a clearCache or reload in between does not
        // affect this copy.
        List<MobileContactModel> list = new ArrayList<>(mobileContacts);

        List<SortModel> models = new ArrayList<>();
        if (ListUtils.isNotEmpty(list)) {
            int size = list.size();
            String lastLetters = null;
            SortModel model = null;
            MobileContactModel cm;
            for (int i = 0; i < size; i++) {
                cm = list.get(i);
                model = new SortModel();
                model.setName(cm.getName());
                model.setItemType(1);
                model.setPinyinModel(cm.getPinyinModel());
                model.setSortLetters(cm.getSortLetters());
                model.setObject(cm);

                // The first item opens a section. A change of letters flags the new item as first
                // and the previous item as last. Example: A, A, B gives A(first), A(last),
                // B(first). Here no item of the final section is flagged as last.
                if (TextUtils.isEmpty(lastLetters)) {
                    model.setFirst(true);
                    lastLetters = model.getSortLetters();
                } else if (!Objects.equals(lastLetters, cm.getSortLetters())) {
                    model.setFirst(true);
                    // The previous item closes its letter section
                    models.get(models.size() - 1).setLast(true);
                    lastLetters = cm.getSortLetters();
                }

                models.add(model);
            }
            AppManager.selectLastItem(models);
        }
        return models;
    }

    public boolean hasContactPermission() {
        Context context = App.getInstance().getContext();
        // Checked on every call, so a permission granted or revoked at runtime takes effect on the
        // next getContacts.
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS);
        return result == PackageManager.PERMISSION_GRANTED;
    }
}
