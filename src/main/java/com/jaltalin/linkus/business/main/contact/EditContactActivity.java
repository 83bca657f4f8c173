/*
 * Loads one contact off the main thread, lets the user edit its name, company, email, up to nine
 * numbers, remark and phone-book membership, then saves or deletes it through ContactsManager.
 * findView reads the intent extras and fetches the contact. Only after that load succeeds do
 * initViews, initFieldList and initMobileList run, in that order, because the later ones use views
 * and contact data the earlier ones set up. The adapters' data lists and the phoneBookList,
 * selectAllBooks and addedPhoneBooks lists are the shared state that saveContact reads back to
 * rebuild the contact before validate and the background edit call. Save and delete both report
 * through toasts, and on success they post a String event on EventBus and close the page.
 */
package com.jaltalin.linkus.business.main.contact;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.dl7.tag.TagLayout;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.CallHelper;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.utils.EditTextUtils;
import com.jaltalin.linkus.libs.utils.EmailUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import log.Logger;
import com.jaltalin.linkus.libs.widget.SpacesItemDecoration;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.manager.contacts.ContactPhoneBookManager;
import com.jaltalin.linkus.manager.contacts.ContactsManager;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.model.NumberItemModel;
import com.jaltalin.linkus.model.PhoneBookModel;
import com.jaltalin.linkus.common.FeatureFlags;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
* 编辑联系人页面
*/
public class EditContactActivity extends ToolBarActivity implements NumberTagDialogFragment.OnTagSelectListener {

	private LinearLayout remarkLayout;
	private ConstraintLayout emptyTypeLayout;
	private ConstraintLayout phoneBookLayout;
	private Intent intent;
	private EditText remarkInput;
	private TagLayout tagLayout;

	/**
	 * Read from the "from" extra: 999 when opened by start, and -1 when opened by startWithNumber,
	 * which does not set it. The value 999 opens the detail page after saving and changes the
	 * nine-number check in initMobileList.
	 */
	private int from;
	/**
	 * Cache key computed from the contact right after loading, before any edits are applied to it,
	 * and handed to editContact on save.
	 */
	private String contactToken;
	private ContactsModel contact;
	/**
	 * Contact books whose permission is not 2; they are kept as disabled tags at the end of the
	 * tag list and are always re-added to the saved contact's books.
	 */
	private List<PhoneBookModel> addedPhoneBooks = new ArrayList<>();
	/**
	 * Backing list of the tag layout: tag index i shows phoneBookList.get(i), and saveContact
	 * relies on this to map checked positions back to books.
	 */
	private List<PhoneBookModel> phoneBookList = new ArrayList<>();
	/**
	 * Books the contact holds with member_select "sel_all"; they are shown first as tags and are
	 * always written back on save.
	 */
	private List<PhoneBookModel> selectAllBooks = new ArrayList<>();

	private ContactFieldAdapter fieldAdapter;
	private ContactMobilesAdapter mobilesAdapter;

	public EditContactActivity() {
		super(2131558461, 2131887057);
	}

	/**
	 * Sets "from" to 999 so a successful save also opens the contact detail page; the "type"
	 * argument is forwarded to getContact together with the id.
	 */
	public static void start(Context context, int id, int from) {
		Intent intent = new Intent(context, EditContactActivity.class);
		intent.putExtra("data", id);
		intent.putExtra("type", from);
		intent.putExtra("from", 999);
		context.startActivity(intent);
	}

	/**
	 * Carries a number to prefill as a new row; no "from" extra is set, so the field reads -1.
	 */
	public static void startWithNumber(Context context, int id, int from, String number) {
		Intent intent = new Intent(context, EditContactActivity.class);
		intent.putExtra("data", id);
		intent.putExtra("type", from);
		intent.putExtra("number", number);
		context.startActivity(intent);
	}

	@Override
	public void findView() {
		intent = getIntent();
		int id = intent.getIntExtra("data", -1);
		// This local from holds the "type" extra and is distinct from the field set on the next
		// line; it is only passed to getContact.
		int from = intent.getIntExtra("type", -1);
		this.from = intent.getIntExtra("from", -1);

		new BackgroundTask<Void, Void, ContactsModel>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingView();
			}

			@Override
			protected ContactsModel doInBackground(Void... voids) {
				// The result goes into the contact field and the task returns null, so
				// onPostExecute checks the field rather than its parameter.
				contact = ContactsManager.getInstance().getContact(id, from);
				return null;
			}

			@Override
			protected void onPostExecute(ContactsModel contactsModel) {
				super.onPostExecute(contactsModel);
				showDataView();
				if (contact == null) {
					Logger.log("编辑Contacts 信息获取失败");
					// A failed load closes the page, so none of the init methods run with a null
					// contact.
					finish();
					return;
				}
				contactToken = ContactsManager.getInstance().getCache().getContactKey(contact);
				// The save action is attached only after a successful load, since saveContact
				// needs the adapters built below.
				setRightIv(2131230875, v -> saveContact());

				initViews();
				initFieldList();
				initMobileList();
			}
		}.execute();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets findView read the new extras instead of those from the
		// first launch.
		setIntent(intent);
		// The phone books and tags of the contact shown before are dropped before the reload.
		phoneBookList.clear();
		selectAllBooks.clear();
		addedPhoneBooks.clear();
		((TagLayout) findViewById(R.id.tag_layout)).cleanTags();
		findView();
	}

	private void initViews() {
		findViewById(R.id.contact_board).setVisibility(View.GONE);
		// The delete confirmation text differs when phone books are supported and the contact
		// belongs to more than one book; the choice is fixed when the views are set up.
		int tipsResId = FeatureFlags.supportPhoneBook() && (contact.getPhoneBookModels() != null && contact.getPhoneBookModels().size() > 1) ?
				2131886356 : 2131886298;
		findViewById(R.id.tv_delete)
				.setOnClickListener(v -> DialogUtils.showConfirmDialog(activity, 0, tipsResId, 2131887089, 2131886151, (dialog, which) -> deleteContact(), null, true));

		emptyTypeLayout = findViewById(R.id.empty_type);
		phoneBookLayout = findViewById(R.id.constraint_layout);
		tagLayout = findViewById(R.id.tag_layout);
		remarkLayout = findViewById(R.id.layout_remark);
		remarkInput = findViewById(R.id.et_remark);

		if(FeatureFlags.supportRemark()) {
			remarkLayout.setVisibility(View.VISIBLE);
		} else {
			remarkLayout.setVisibility(View.GONE);
		}
		// The remark input is capped at 1023 characters.
		EditTextUtils.setMaxLength(remarkInput, 1023, null, true);
	}

	/**
	 * Builds the number rows: at most nine numbers, followed by one add row (item type 1) whenever
	 * fewer than nine exist. With three stored numbers and an incoming number, the list becomes
	 * four numbers plus the add row, five items in all.
	 */
	private void initMobileList() {
		VerticalRecyclerView rcvMobile = findViewById(R.id.rcv_mobile);
		List<NumberItemModel> sortList = ContactDataMapper.getNumbers(contact);
		String number = intent.getStringExtra("number");
		// When nine numbers exist and from is not 999, a toast is shown and any incoming number is
		// dropped. With from equal to 999 the else branch runs, but its size check still keeps a
		// tenth number out.
		if (sortList.size() == 9 && from != 999) {
			showToast(2131886367);
		} else {
			if (!TextUtils.isEmpty(number) && sortList.size() < 9) {
				// The new number gets the tag that ContactDataMapper.getNextTag derives from the
				// existing rows.
				int index = ContactDataMapper.getNextTag(sortList);
				NumberItemModel item = new NumberItemModel(index, number, 0);
				sortList.add(item);
			}
		}

		if (sortList.size() < 9) {
			sortList.add(new NumberItemModel(0, "", 1));
		}

		mobilesAdapter = new ContactMobilesAdapter(sortList);
		mobilesAdapter.setOnItemChildClickListener((adapter, view, position) -> {
			switch (view.getId()) {
				case R.id.iv_add:
					addMobileAt(position);

					// addMobileAt inserts a blank number at the add row's position, which pushes
					// the add row down. With eight numbers the add row sits at index 8; after the
					// insert the list holds ten items, so the add row, now at index 9, is dropped.
					// The item count the adapter sees is then unchanged, which is why position 8
					// is only marked changed rather than inserted.
					if (mobilesAdapter.getData().size() == 10) {
						mobilesAdapter.getData().remove(9);
						mobilesAdapter.notifyItemChanged(position);
					} else {
						mobilesAdapter.notifyItemInserted(position);
					}

					break;
				case R.id.iv_remove:
					mobilesAdapter.getData().remove(position);
					mobilesAdapter.notifyItemRemoved(position);
					// After a removal the last item is checked. If it is a number, the list was
					// full with no add row, so one is appended: nine numbers minus one leaves
					// eight, and the add row comes back.
					int lastPosition = mobilesAdapter.getData().size() - 1;
					if (mobilesAdapter.getData().get(lastPosition).getItemType() != 1) {
						mobilesAdapter.getData().add(new NumberItemModel(0, "", 1));
						mobilesAdapter.notifyItemInserted(lastPosition + 1);
					}
					break;

				case R.id.tv_tag_start:
				case R.id.tv_tag_end:
					// The dialog receives the row position and the tags already in use, and
					// reports the choice back through onTagSelected.
					NumberTagDialogFragment dialogFragment = NumberTagDialogFragment.newInstance(position, getSelectedTags());
					dialogFragment.setOnTagSelectListener(this);
					dialogFragment.show(getSupportFragmentManager(), "tag");
					break;
			}
		});

		rcvMobile.setAdapter(mobilesAdapter);
		rcvMobile.addItemDecoration(createSpacesDecoration());
	}

	/**
	 * Collects the tag of every row, including the add row, but returns an empty list when the
	 * adapter holds a single item, such as only the add row.
	 */
	private ArrayList<Integer> getSelectedTags() {
		ArrayList<Integer> selectedList = new ArrayList<>();
		List<NumberItemModel> recyclerViewItems = mobilesAdapter.getData();
		if (ListUtils.isNotEmpty(recyclerViewItems)) {
			int listSize = recyclerViewItems.size();
			if (listSize > 1) {
				for (NumberItemModel itemModel : recyclerViewItems) {
					selectedList.add(itemModel.getTag());
				}
			}
		}
		return selectedList;
	}

	@Override
	public void onTagSelected(int position, int selectedTag) {
		// A -1 position or a 0 tag is ignored, leaving the row's tag as it was.
		if (position == -1 || selectedTag == 0) {
			Logger.log("传入的位置出错了!!!");
			return;
		}
		mobilesAdapter.getData().get(position).setTag(selectedTag);
		mobilesAdapter.notifyItemChanged(position);
	}

	/**
	 * Builds the four editable text rows: first name, last name, company and email. When
	 * CallHelper.isLastNameFirst is true, the last name goes to index 0, ahead of the first name.
	 * saveContact later hands this list to ContactDataMapper.applyFields.
	 */
	private void initFieldList() {
		List<NumberItemModel> dataList = new ArrayList<>(4);
		dataList.add(new NumberItemModel(2131886305, contact.getFirstname(), 0));
		if (CallHelper.isLastNameFirst()) {
			dataList.add(0, new NumberItemModel(2131886328, contact.getLastname(), 0));
		} else {
			dataList.add(new NumberItemModel(2131886328, contact.getLastname(), 0));
		}
		dataList.add(new NumberItemModel(2131886288, contact.getCompany(), 0));
		dataList.add(new NumberItemModel(2131886441, contact.getEmail(), 0));

		VerticalRecyclerView rcvField = findViewById(R.id.rcv_field);
		fieldAdapter = new ContactFieldAdapter(dataList);
		rcvField.setAdapter(fieldAdapter);
		rcvField.addItemDecoration(createSpacesDecoration());

		String remark = contact.getRemark();
		if(!TextUtils.isEmpty(remark)){
			remarkInput.setText(remark);
		}

		// Contact type -1 hides the phone-book section and shows the empty-type layout instead;
		// every other type goes on to initPhoneBooks.
		if (contact.getContactsType() == -1) {
			emptyTypeLayout.setVisibility(View.VISIBLE);
			phoneBookLayout.setVisibility(View.GONE);
		} else {
			emptyTypeLayout.setVisibility(View.GONE);
			phoneBookLayout.setVisibility(View.VISIBLE);
			initPhoneBooks();
		}
	}

	@NotNull
	private SpacesItemDecoration createSpacesDecoration() {
		// Each list gets its own decoration instance from this factory.
		final SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(this, DividerItemDecoration.VERTICAL);
		spacesItemDecoration.setDivider(2131100033, 1, 15, 0);
		return spacesItemDecoration;
	}

	/**
	 * Fills the tag layout with phone books only when the feature is on, the contact is type 0 and
	 * it already belongs to at least one book. Tags follow this order: sel_all books, then all
	 * books from ContactPhoneBookManager, then the contact's books whose permission is not 2.
	 * Example: contact books A (sel_all) and C (permission 2), with all books B and C, gives tags
	 * A, B, C, where A is disabled and C is checked.
	 */
	private void initPhoneBooks() {
		List<PhoneBookModel> selectedBooks = contact.getPhoneBookModels();
		List<PhoneBookModel> totalBooks = ContactPhoneBookManager.getInstance().getPhoneBooks();
		if (FeatureFlags.supportPhoneBook() && contact.getContactsType() == 0 && ListUtils.isNotEmpty(selectedBooks)) {
			tagLayout.setVisibility(View.VISIBLE);

			List<String> totalTagList = new ArrayList<>();
			List<Integer> disableTagList = new ArrayList<>();
			List<Integer> selectedTagList = new ArrayList<>();
			List<PhoneBookModel> phoneBookEnterpriseList = new ArrayList<>();

			for (PhoneBookModel phoneBookModel : selectedBooks) {
				if (Objects.equals(phoneBookModel.getMember_select(), "sel_all")) {
					selectAllBooks.add(phoneBookModel);
					continue;
				}
				if (phoneBookModel.getPermission() != 2) {
					phoneBookEnterpriseList.add(phoneBookModel);
				}
			}

			phoneBookList.addAll(selectAllBooks);
			// Removing the sel_all books from the contact's own list means only the remaining
			// books can become checked tags; this changes the list the contact holds.
			selectedBooks.removeAll(selectAllBooks);

			if (ListUtils.isNotEmpty(totalBooks)) {
				phoneBookList.addAll(totalBooks);

				int phoneBookListSize = phoneBookList.size();
				selectedBooks.removeAll(selectAllBooks);
				for (int i = 0; i < phoneBookListSize; i++) {
					PhoneBookModel bookModel = phoneBookList.get(i);
					for (PhoneBookModel selectedBook : selectedBooks) {
						// A tag is checked when any remaining contact book has the same id as the
						// book at index i.
						if (bookModel.getId() == selectedBook.getId()) {
							selectedTagList.add(i);
						}
					}

					//处理默认选中的，禁止编辑的通讯录
					if (Objects.equals(bookModel.getMember_select(), "sel_all")) {
						// A book at this index marked sel_all becomes a disabled tag; this covers
						// every entry copied from selectAllBooks.
						disableTagList.add(i);
					}
					totalTagList.add(bookModel.getName());
				}
			} else {
				// Without a full book list, only the sel_all books are shown, all disabled and
				// none checked.
				int phoneBookListSize = phoneBookList.size();
				for (int i = 0; i < phoneBookListSize; i++) {
					totalTagList.add(phoneBookList.get(i).getName());
					disableTagList.add(i);
				}
			}

			// Books whose permission is not 2 are appended after the existing tags as disabled
			// entries. tagLastIndex tracks the index each one gets, so the disabled indexes line
			// up with phoneBookList.
			int tagLastIndex = phoneBookList.size() - 1;
			for (PhoneBookModel entPhoneBookModel : phoneBookEnterpriseList) {
				phoneBookList.add(entPhoneBookModel);
				addedPhoneBooks.add(entPhoneBookModel);
				tagLastIndex = tagLastIndex + 1;
				disableTagList.add(tagLastIndex);//不可编辑
				totalTagList.add(entPhoneBookModel.getName());
			}

			tagLayout.setTags(totalTagList);
			tagLayout.setDisableTag(disableTagList);
			tagLayout.setCheckTag(selectedTagList);
		}
	}

	/**
	 * 保存联系人时调用
	 */
	private void saveContact() {
		if (CallHelper.isFastClick()) {
			Logger.log("短时间多次编辑联系人");
			return;
		}
		// Saving needs a network connection; without one, a toast is shown and nothing else
		// happens.
		if (!NetworkUtils.isConnected(activity)) {
			showToast(2131886371);
			return;
		}
		Logger.log("点击保存创建新联系人!!!");
		List<NumberItemModel> numberSortList = mobilesAdapter.getData();
		Logger.log("最新的号码列表数据:" + numberSortList);

		final List<NumberItemModel> fieldItems = fieldAdapter.getData();
		// Edits from both adapters are written into the loaded contact before validation, so the
		// checks below run against the updated model.
		ContactDataMapper.applyFields(contact, fieldItems);
		ContactDataMapper.applyNumbers(contact, numberSortList);

		//通讯录列表
		if (FeatureFlags.supportPhoneBook()) {
			// Checked tag positions map straight to phoneBookList entries. The permission books
			// and the sel_all books are then added whether or not their tags are checked.
			List<Integer> checkedPositions = tagLayout.getCheckedPositions();
			List<PhoneBookModel> selectedPhoneBookList = new ArrayList<>();
			if (ListUtils.isNotEmpty(checkedPositions)) {
				for (Integer checkedPosition : checkedPositions) {
					selectedPhoneBookList.add(phoneBookList.get(checkedPosition));
				}
			}
			selectedPhoneBookList.addAll(addedPhoneBooks);
			selectedPhoneBookList.addAll(selectAllBooks);

			contact.setPhoneBookModels(selectedPhoneBookList);
		}

		//备注
		String remarkStr = remarkInput.getText().toString();
		// The remark is only written when the feature is on; otherwise the contact keeps its
		// loaded remark.
		if(FeatureFlags.supportRemark()) {
			contact.setRemark(remarkStr);
		}

		Logger.log("保存联系人信息:" + contact);
		if (!validate(contact)) return;

		showProgressDialog(2131887098, true);
		new BackgroundTask<Void, Integer, Integer>() {
			@Override
			protected Integer doInBackground(Void... voids) {
				// Runs on the background thread with the token captured at load time; the thread
				// then waits 500 ms before the result is delivered.
				int errCode = ContactsManager.getInstance().editContact(contact, contactToken);
				Logger.log("编辑Contacts返回值:" + errCode);

				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return errCode;
			}

			@Override
			protected void onPostExecute(Integer errCode) {
				super.onPostExecute(errCode);
				closeProgressDialog();

				// Code 0 is success and codes 4 and 5 have their own messages, with the wording
				// for 5 depending on whether the contact type is -1. Every other code falls back
				// to the same message shown when offline.
				if (errCode == 0) {
					showToast(2131887106);

					// Only pages opened through start (from 999) open the contact detail view
					// after saving.
					if (from == 999) {
						ContactDetailFragment.launch(activity, contact.getId(), contact.getContactsType());
					}

					// Success is announced as a plain String event on the default EventBus.
					EventBus.getDefault().post("保存Contacts成功");
					finish();
				} else if (errCode == 4) {
					showToast(2131886369);
				} else if (errCode == 5) {
					if (contact.getContactsType() == -1) {
						showToast(2131886341);
					} else {
						showToast(2131886289);
					}
				} else {
					Logger.log("编辑Contacts失败! errCode = " + errCode);
					showToast(2131886371);
				}
			}
		}.execute();
	}

	/**
	 * 删除Contacts
	 */
	private void deleteContact() {
		if (CallHelper.isFastClick()) {
			Logger.log("短时间多次删除联系人");
			return;
		}
		if (!NetworkUtils.isConnected(activity)) {
			showToast(2131886371);
			return;
		}

		Logger.log("点击contacts页面中删除!!!");
		showProgressDialog(2131887098, false);
		new BackgroundTask<Void, Integer, Integer>() {
			@Override
			protected Integer doInBackground(Void... voids) {
				// Deletion uses the contact as loaded. Results map as in saving: 0 is success, 4
				// has its own message and anything else gets the generic one.
				int errCode = ContactsManager.getInstance().deleteContact(contact);
				Logger.log("删除Contacts返回值:" + errCode);
				return errCode;
			}

			@Override
			protected void onPostExecute(Integer errCode) {
				super.onPostExecute(errCode);
				closeProgressDialog();
				if (errCode == 0) {
					showToast(2131886370);
					EventBus.getDefault().post("删除Contacts成功");
					finish();
				} else if (errCode == 4) {
					showToast(2131886368);
				} else {
					Logger.log("删除Contacts失败! errCode = " + errCode);
					showToast(2131886371);
				}
			}
		}.execute();

	}

	/**
	 * 添加联系人之前验证
	 *
	 */
	private boolean validate(ContactsModel contactsModel) {
		String firstName = contactsModel.getFirstname();
		String lastName = contactsModel.getLastname();
		String email = contactsModel.getEmail();
		List<NumberItemModel> numberList = ContactDataMapper.getNumbers(contactsModel);

		// With allowEmptyFirstName off, a first name is required; with it on, at least one of
		// first or last name must be present.
		if (!FeatureFlags.allowEmptyFirstName() && TextUtils.isEmpty(firstName)) {
			showToast(2131886358);
			return false;
		}

		if (FeatureFlags.allowEmptyFirstName() && TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName)) {
			showToast(2131886839);
			return false;
		}

		// Email is optional, but a non-empty one must pass EmailUtils.isEmail.
		if (!TextUtils.isEmpty(email) && !EmailUtils.isEmail(email)) {
			showToast(2131886453);
			return false;
		}

		// At least one number must be returned by ContactDataMapper.getNumbers for the updated
		// contact.
		if (numberList.size() == 0) {
			showToast(2131886361);
			return false;
		}

		// Type 0 contacts must end up in at least one phone book when the feature is on. Since
		// saveContact always adds the sel_all and permission books, those alone satisfy this
		// check.
		if (contactsModel.getContactsType() == 0 && FeatureFlags.supportPhoneBook()){
			if (!ListUtils.isNotEmpty(contactsModel.getPhoneBookModels())){
				showToast(2131886362);
				return false;
			}

		}
		return true;
	}

	/**
	 * Inserts a blank number row at the given index, with the tag getNextTag picks. The caller
	 * trims the add row and notifies the adapter.
	 */
	private void addMobileAt(int position) {
		List<NumberItemModel> sortList = mobilesAdapter.getData();
		int index = ContactDataMapper.getNextTag(sortList);
		NumberItemModel item = new NumberItemModel(index, "", 0);
		mobilesAdapter.getData().add(position, item);
	}

}
