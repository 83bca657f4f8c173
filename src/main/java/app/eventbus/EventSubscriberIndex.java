/*
 * Builds a fixed table that tells greenrobot EventBus, for each listed subscriber class, which
 * methods receive which event types, on which thread, at what priority and whether the last sticky
 * event is replayed on registration. The static block fills the map once through putIndex before
 * any lookup can run. getSubscriberInfo is the only read path and answers by exact class. When
 * EventBus is given this index, registering an object reads its handler list from here instead of
 * scanning the class for annotated methods. Every entry uses ThreadMode.MAIN, so each handler
 * listed here runs on the main thread.
 */
package app.eventbus;

import com.jaltalin.linkus.business.AlreadyLoggedInActivity;
import com.jaltalin.linkus.business.ai.SettingAIActivity;
import com.jaltalin.linkus.business.call.CallContainerActivity;
import com.jaltalin.linkus.business.call.CallWaitingFragment;
import com.jaltalin.linkus.business.call.InCallFragment;
import com.jaltalin.linkus.business.call.InCallRelatedFragment;
import com.jaltalin.linkus.business.call.InCallSignatureFragment;
import com.jaltalin.linkus.business.call.ring.RingFragment;
import com.jaltalin.linkus.business.call.selectNumber.P2PContactSearchFragment;
import com.jaltalin.linkus.business.calllog.offline.CallLogDetailActivity;
import com.jaltalin.linkus.business.calllog.offline.dial.CallLogFragment;
import com.jaltalin.linkus.business.calllog.offline.dial.DialResultFragment;
import com.jaltalin.linkus.business.calllog.online.CdrOnlineDetailActivity;
import com.jaltalin.linkus.business.calllog.online.dial.CdrOnlineFragment;
import com.jaltalin.linkus.business.calllog.online.dial.DialResultOnlineFragment;
import com.jaltalin.linkus.business.calllog.online.dial.manage.CdrOnlineManageActivity;
import com.jaltalin.linkus.business.calllog.online.history.InCallHistoryOnlineFragment;
import com.jaltalin.linkus.business.conference.ConferenceContactsMainFragment;
import com.jaltalin.linkus.business.conference.ConferenceInCallFragment;
import com.jaltalin.linkus.business.conference.ConferenceLoadingFragment;
import com.jaltalin.linkus.business.conference.detail.ConferenceDetailActivity;
import com.jaltalin.linkus.business.conference.organization.CExtSearchFragment;
import com.jaltalin.linkus.business.conference.organization.COrganizationDetailFragment;
import com.jaltalin.linkus.business.conference.organization.COrganizationFragment;
import com.jaltalin.linkus.business.login.LoginActivity;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.business.main.conference.CContactSearchFragment;
import com.jaltalin.linkus.business.main.conference.CContactSearchResultFragment;
import com.jaltalin.linkus.business.main.conference.ConferenceFragment;
import com.jaltalin.linkus.business.main.dial.CallFragment;
import com.jaltalin.linkus.business.main.dial.CallTabFragment;
import com.jaltalin.linkus.business.main.directory.AllContactFragment;
import com.jaltalin.linkus.business.main.directory.AllContactSearchActivity;
import com.jaltalin.linkus.business.main.directory.contacts.AddToContactsActivity;
import com.jaltalin.linkus.business.main.directory.contacts.ContactsFragment;
import com.jaltalin.linkus.business.main.directory.contacts.ContactsSearchActivity;
import com.jaltalin.linkus.business.main.directory.contacts.detail.ContactsDetailFragment;
import com.jaltalin.linkus.business.main.directory.ext.ExtensionFragment;
import com.jaltalin.linkus.business.main.directory.ext.favorite.FavoriteFragment;
import com.jaltalin.linkus.business.main.directory.ext.organization.OrganizationDetailFragment;
import com.jaltalin.linkus.business.main.directory.ext.organization.OrganizationFragment;
import com.jaltalin.linkus.business.main.directory.ext.search.ExtSearchFragment;
import com.jaltalin.linkus.business.main.directory.im.ImExtensionFragment;
import com.jaltalin.linkus.business.main.directory.im.ImExtensionSearchFragment;
import com.jaltalin.linkus.business.main.directory.im.extGroup.ImExtGroupDetailFragment;
import com.jaltalin.linkus.business.main.directory.im.extGroup.ImExtGroupFragment;
import com.jaltalin.linkus.business.main.directory.im.organization.ImOrganizationDetailFragment;
import com.jaltalin.linkus.business.main.directory.im.organization.ImOrganizationFragment;
import com.jaltalin.linkus.business.main.directory.mobile.AddToMobileActivity;
import com.jaltalin.linkus.business.main.directory.mobile.MobileContactFragment;
import com.jaltalin.linkus.business.main.directory.mobile.MobileSearchActivity;
import com.jaltalin.linkus.business.main.me.MeFragment;
import com.jaltalin.linkus.business.media.RecordListFragment;
import com.jaltalin.linkus.business.media.VoiceMailListFragment;
import com.jaltalin.linkus.business.setting.SettingAutoSwitchActivity;
import com.jaltalin.linkus.business.setting.SettingAutoSwitchEditActivity;
import com.jaltalin.linkus.business.setting.SettingPasswordActivity;
import com.jaltalin.linkus.business.setting.presence.PresenceActivity;
import com.jaltalin.linkus.business.setting.presence.PresenceTempSelectActivity;
import com.jaltalin.linkus.business.setting.presence.PresenceTemporarilyActivity;
import com.jaltalin.linkus.business.setting.presence.dest.DestinationExtFragment;
import com.jaltalin.linkus.business.setting.quality.CallQualityPopupView;
import com.jaltalin.linkus.im.business.contact.ImContactsActivity;
import com.jaltalin.linkus.im.business.forward.ForwardSearchFragment;
import com.jaltalin.linkus.im.business.recent.RecentImFragment;
import com.jaltalin.linkus.im.business.session.activity.P2PImActivity;
import com.jaltalin.linkus.im.business.session.activity.TeamImActivity;
import com.jaltalin.linkus.im.business.session.fragment.TeamMessageFragment;
import com.jaltalin.linkus.message.ChatTabFragment;
import com.jaltalin.linkus.message.FileDownloadActivity;
import com.jaltalin.linkus.message.MessageFragment;
import com.jaltalin.linkus.message.RecentMessageFragment;
import com.jaltalin.linkus.message.forward.MessageForwardActivity;
import com.jaltalin.linkus.message.transfer.MessageTransferSearchFragment;
import com.jaltalin.linkus.message.transfer.group.MessageTransferExtFragment;
import com.jaltalin.linkus.message.transfer.organization.MsgOrgExtSearchFragment;
import com.jaltalin.linkus.message.transfer.organization.MsgOrganizationDetailFragment;
import com.jaltalin.linkus.message.transfer.organization.MsgOrganizationFragment;
import com.jaltalin.linkus.widget.popup.call.switch_flip.SwitchAndFlipPopupView;

import agent.EmptyPlaceholder;
import app.event.ActivityResultHolder;
import app.event.AppBackgroundEvent;
import app.event.CallDeviceEvent;
import app.event.CallQualityHolder;
import app.event.CallRecordData;
import app.event.CallRefreshEvent;
import app.event.CallStateEvent;
import app.event.CdrPermissionEvent;
import app.event.ConferenceHolder;
import app.event.ConferenceStatusEvent;
import app.event.ConversationReadEvent;
import app.event.CountHolder;
import app.event.DefaultTextHolder;
import app.event.DialogInfoHolder;
import app.event.DirectoryEntry;
import app.event.DurationHolder;
import app.event.ImInitEvent;
import app.event.InCallHolder;
import app.event.IndexHolder;
import app.event.LabelHolder;
import app.event.LevelHolder;
import app.event.LimitHolder;
import app.event.MessageConversationHolder;
import app.event.ModeHolder;
import app.event.NamedIdHolder;
import app.event.NumberNameHolder;
import app.event.OffsetHolder;
import app.event.OperatorHolder;
import app.event.PairHolder;
import app.event.PriorityHolder;
import app.event.ProcessUpdateHolder;
import app.event.RatioHolder;
import app.event.RouteSelectEvent;
import app.event.SelectionHolder;
import app.event.SwitchHolder;
import app.event.TagHolder;
import app.event.TextHolder;
import app.event.TimeoutHolder;
import app.event.TitleHolder;
import app.event.ToggleHolder;
import app.event.VideoEvent;
import app.event.VisibilityHolder;
import com.jaltalin.linkus.business.dod.GlobalDodWrapper;
import event.ClearNumberEvent;
import event.LoginInfoChangedEvent;
import event.MessageLicenseStatusEvent;
import event.MobileChangeEvent;
import event.MultiSelectChangeEvent;
import event.OrgStatusChangedEvent;
import event.OrganizationChangeEvent;
import event.SwitchFlipEvent;
import event.ToggleDialPadEvent;
import event.ViewRecordEvent;
import permission.PbxPermissionEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/** Maps each subscriber class to the event handler methods it declares. */
public class EventSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class, so a subclass of a listed class has no entry of its
     * own. The static block below is the only writer, so once class initialization has finished,
     * every later read sees the complete table.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Created empty before the first putIndex. Every putIndex call must come after this
        // assignment because putIndex writes into this map.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Each SubscriberMethodInfo gives a method name, the type of its single event parameter
        // and a thread mode. The three-argument form means priority 0 and not sticky. EventBus
        // looks each name up on the listed class itself, with that parameter type. Renaming a
        // handler or changing its parameter type without changing its line here makes registration
        // of that class fail. The true second argument is SimpleSubscriberInfo's superclass-check
        // flag, and every entry in this table passes true.
        putIndex(new SimpleSubscriberInfo(ImExtensionFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleExtensionChange", DurationHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleMultiSelectChange", MultiSelectChangeEvent.class, ThreadMode.MAIN),
        }));

        // Two handlers on one class are independent. A DialogInfoHolder reaches only the first
        // one and a CdrPermissionEvent only the second, because EventBus matches on the
        // declared event type.
        putIndex(new SimpleSubscriberInfo(CdrOnlineManageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleCdrOnlineChange", DialogInfoHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleCdrQueuePermissionChange", CdrPermissionEvent.class, ThreadMode.MAIN),
        }));

        // Shares handleCdrOnlineChange for DialogInfoHolder with five other entries. One post
        // calls the method on each registered instance of all six classes, and because all of them
        // are at priority 0 they run in registration order.
        putIndex(new SimpleSubscriberInfo(InCallHistoryOnlineFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleCdrOnlineChange", DialogInfoHolder.class, ThreadMode.MAIN),
        }));

        // The DurationHolder handler here is named handlerEvent, as in ExtSearchFragment and
        // MsgOrgExtSearchFragment, while most entries use handleExtensionChange. The name only has
        // to match the method this class declares.
        putIndex(new SimpleSubscriberInfo(CExtSearchFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handlerEvent", DurationHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleMultiSelectChange", MultiSelectChangeEvent.class, ThreadMode.MAIN),
        }));

        // Subscribes to java.lang.String itself. While this activity is registered, every String
        // posted on the bus reaches handleAction, including strings posted for handleSystemRing,
        // handleContactsChange or handleCallKitAction in other entries.
        putIndex(new SimpleSubscriberInfo(MobileSearchActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleAction", String.class, ThreadMode.MAIN),
        }));

        // None of these four handlers is sticky, so the fragment only sees events of these types
        // posted while it is registered. CallRecordData also goes to FileDownloadActivity, so when
        // both are registered one post of it calls both.
        putIndex(new SimpleSubscriberInfo(MessageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleMessageStatusEvent", MessageConversationHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleLiveChatReadStatusEvent", ConversationReadEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleChatUnreadCountEvent", OperatorHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleMsgFileDownloadEvent", CallRecordData.class, ThreadMode.MAIN),
        }));

        // The fifth argument is true only for the TimeoutHolder handler. That handler
        // is sticky, so on register it immediately receives the last sticky
        // TimeoutHolder already posted, and a freshly created tab can show the count
        // without waiting for a new post. The other four handlers here only see events posted
        // after registration.
        putIndex(new SimpleSubscriberInfo(CallTabFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleCallLogChange", PriorityHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleCdrOnlineChange", DialogInfoHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleViewRecordEvent", ViewRecordEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleVoiceMailUnreadCount", TimeoutHolder.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("handlePbxPermissionEvent", PbxPermissionEvent.class, ThreadMode.MAIN),
        }));

        // Takes only DurationHolder. This table lists more than thirty classes with a
        // DurationHolder handler, and one post calls each registered instance of them.
        putIndex(new SimpleSubscriberInfo(P2PImActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleExtensionChange", DurationHolder.class, ThreadMode.MAIN),
        }));

        // Unlike CExtSearchFragment, this entry has no MultiSelectChangeEvent handler, so posts of
        // that type do not reach this fragment.
        putIndex(new SimpleSubscriberInfo(ExtSearchFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handlerEvent", DurationHolder.class, ThreadMode.MAIN),
        }));

        // OrganizationChangeEvent is handled by four entries: this one, OrganizationFragment,
        // COrganizationFragment and ImOrganizationFragment. None of the entries whose names end in
        // DetailFragment takes that type.
        putIndex(new SimpleSubscriberInfo(MsgOrganizationFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleExtensionChange", DurationHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleOrganizationChange", OrganizationChangeEvent.class, ThreadMode.MAIN),
        }));

        // TeamImActivity also lists handleExtensionChange. If an instance of each is registered,
        // one DurationHolder post makes two separate calls.
        putIndex(new SimpleSubscriberInfo(TeamMessageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleExtensionChange", DurationHolder.class, ThreadMode.MAIN),
        }));

        // LevelHolder goes to seven classes here: this one, PresenceActivity, MainActivity,
        // MeFragment, PresenceTempSelectActivity, PresenceTemporarilyActivity and
        // SettingAutoSwitchEditActivity. None of them is sticky, so a screen registered after a
        // post gets no replay of it.
        putIndex(new SimpleSubscriberInfo(SettingAutoSwitchActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handlePresenceChange", LevelHolder.class, ThreadMode.MAIN),
        }));

        // Same name and String type as in MobileSearchActivity and AddToContactsActivity. Each of
        // these classes needs its own declared handleAction, because the name is resolved on the
        // listed class.
        putIndex(new SimpleSubscriberInfo(AddToMobileActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleAction", String.class, ThreadMode.MAIN),
        }));

        // Non-sticky, like every LevelHolder handler in this table, so only LevelHolder posts made
        // after registration arrive.
        putIndex(new SimpleSubscriberInfo(PresenceActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handlePresenceChange", LevelHolder.class, ThreadMode.MAIN),
        }));

        // This class registers for sixteen event types. The four sticky ones, for the voicemail
        // count, conference exception, connection change and IM status change, are replayed on
        // each registration if a sticky instance exists. Re-creating the activity therefore calls
        // those four handlers at once with the latest state, while the remaining twelve wait for
        // the next post. LoginInfoChangedEvent is also handled by classes at the
        // AlreadyLoggedInActivity and MeFragment entries under different method names. Each
        // registered instance gets its own call.
        putIndex(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handlePcLoginNotify", LoginInfoChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleCallDeviceNotify", CallDeviceEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleCallLogChange", PriorityHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleCdrOnlineChange", DialogInfoHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleVoiceMailUnreadCount", TimeoutHolder.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("handleConferenceException", ConferenceHolder.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("handleConnectionChange", SelectionHolder.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("handleConferenceStatus", ConferenceStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleImStatusChanged", LabelHolder.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("handleChatUnreadCount", OperatorHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleImLoginResult", SwitchHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleMessageLicenseStatus", MessageLicenseStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handlePresenceChange", LevelHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleExtensionChange", DurationHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handlePbxPermissionEvent", PbxPermissionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleAgentStatusEvent", EmptyPlaceholder.class, ThreadMode.MAIN),
        }));

        // Its MultiSelectChangeEvent method is named handlerMultiSelect, not
        // handleMultiSelectChange as elsewhere, and this line must keep matching the method
        // declared in this class. ActivityResultHolder is non-sticky here, so only plain posts
        // made after registration reach onAgentEvent.
        putIndex(new SimpleSubscriberInfo(ConferenceContactsMainFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAgentEvent", ActivityResultHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handlerMultiSelect", MultiSelectChangeEvent.class, ThreadMode.MAIN),
        }));

        // Takes the same three event types as CContactSearchFragment: DurationHolder,
        // MobileChangeEvent and DirectoryEntry. AllContactSearchActivity takes those three plus
        // PbxPermissionEvent.
        putIndex(new SimpleSubscriberInfo(P2PContactSearchFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleExtensionChange", DurationHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleMobileChange", MobileChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleRemoteSearchChange", DirectoryEntry.class, ThreadMode.MAIN),
        }));

        // Same two types and method names as ImExtGroupFragment. When both are registered, one
        // MultiSelectChangeEvent post calls both in registration order, since both are at priority
        // 0.
        putIndex(new SimpleSubscriberInfo(ImExtGroupDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleExtensionChange", DurationHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleMultiSelectChange", MultiSelectChangeEvent.class, ThreadMode.MAIN),
        }));

        // Both handlers are plain priority-0 subscriptions on the main thread, so a post made on
        // the main thread runs them synchronously inside the post call.
        putIndex(new SimpleSubscriberInfo(ImExtGroupFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleExtensionChange", DurationHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleMultiSelectChange", MultiSelectChangeEvent.class, ThreadMode.MAIN),
        }));

        // DurationHolder only, and non-sticky, so this activity sees only posts of that type made
        // after it registers.
        putIndex(new SimpleSubscriberInfo(ImContactsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleExtensionChange", DurationHolder.class, ThreadMode.MAIN),
        }));

        // MobileChangeEvent has four subscribers in this table: this fragment,
        // P2PContactSearchFragment, AllContactSearchActivity and CContactSearchFragment.
        putIndex(new SimpleSubscriberInfo(MobileContactFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleMobileChange", MobileChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleMultiSelectChange", MultiSelectChangeEvent.class, ThreadMode.MAIN),
        }));

        // This handler is named "handlerCallStatus" but receives CallRecordData, not
        // InCallHolder. The event type in this line, not the name, decides what it receives.
        // Other classes use the same name for InCallHolder, and those registrations do not
        // affect this one.
        putIndex(new SimpleSubscriberInfo(FileDownloadActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handlerCallStatus", CallRecordData.class, ThreadMode.MAIN),
        }));

        // RouteSelectEvent is subscribed to only here. A post of that type while this fragment is
        // not registered reaches no handler listed in this table.
        putIndex(new SimpleSubscriberInfo(CContactSearchResultFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleRouteSelectEvent", RouteSelectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAgentEvent", ActivityResultHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleMultiSelectChange", MultiSelectChangeEvent.class, ThreadMode.MAIN),
        }));

        // PriorityHolder goes to handleCallLogChange in five classes: this one, CallTabFragment,
        // MainActivity, DialResultFragment and CallLogDetailActivity. One post reaches each
        // registered instance.
        putIndex(new SimpleSubscriberInfo(CallLogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleCallLogChange", PriorityHolder.class, ThreadMode.MAIN),
        }));

        // handlerClearNumber is sticky. If a ClearNumberEvent is posted with postSticky while this
        // fragment is absent, it is delivered the moment the fragment registers, and again on each
        // later registration until that sticky event is removed. The ToggleDialPadEvent and
        // GlobalDodWrapper handlers only see later posts, and both types are subscribed to only
        // here.
        putIndex(new SimpleSubscriberInfo(CallFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handlerClearNumber", ClearNumberEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("handlerToggleDialPad", ToggleDialPadEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handlerDodChange", GlobalDodWrapper.class, ThreadMode.MAIN),
        }));

        // DirectoryEntry is listed for six classes. With EventBus's default event inheritance, a
        // posted subclass of DirectoryEntry would also reach these handlers.
        putIndex(new SimpleSubscriberInfo(DialResultOnlineFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleRemoteSearchChange", DirectoryEntry.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleExtensionChange", DurationHolder.class, ThreadMode.MAIN),
        }));

        // Same two types and names as MsgOrganizationFragment. The two classes are separate keys,
        // so editing one entry leaves the other class's registration unchanged.
        putIndex(new SimpleSubscriberInfo(OrganizationFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleExtensionChange", DurationHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleOrganizationChange", OrganizationChangeEvent.class, ThreadMode.MAIN),
        }));

        // DurationHolder only, at priority 0 on the main thread.
        putIndex(new SimpleSubscriberInfo(DestinationExtFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleExtensionChange", DurationHolder.class, ThreadMode.MAIN),
        }));

        // LoginInfoChangedEvent is non-sticky in all three entries that take it, so this activity
        // sees only posts made after it registers.
        putIndex(new SimpleSubscriberInfo(AlreadyLoggedInActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleLoginModeNotify", LoginInfoChangedEvent.class, ThreadMode.MAIN),
        }));

        // EmptyPlaceholder is the event type of three handlers: handleAgentStatusEvent here and in
        // MainActivity, and handleAgentStatus in MeFragment. One post reaches each of them that is
        // registered.
        putIndex(new SimpleSubscriberInfo(CdrOnlineFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleCdrOnlineChange", DialogInfoHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleExtensionChange", DurationHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleAgentStatusEvent", EmptyPlaceholder.class, ThreadMode.MAIN),
        }));

        // The SelectionHolder handler is sticky here as in MainActivity and
        // InCallRelatedFragment. Each of them gets the latest connection state on register, while
        // the other two handlers wait for a new post.
        putIndex(new SimpleSubscriberInfo(RecentMessageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleMessageStatusEvent", MessageConversationHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleChatUnreadCountEvent", OperatorHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleConnectionChange", SelectionHolder.class, ThreadMode.MAIN, 0, true),
        }));

        // AppBackgroundEvent has this single subscriber in the table. Being non-sticky, a post
        // made before the activity registers is not delivered to it later.
        putIndex(new SimpleSubscriberInfo(CallContainerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handlerHomeKey", AppBackgroundEvent.class, ThreadMode.MAIN),
        }));

        // DurationHolder only. MessageTransferExtFragment, MsgOrganizationFragment and
        // MsgOrganizationDetailFragment also take this type under the same method name.
        putIndex(new SimpleSubscriberInfo(MessageTransferSearchFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleExtensionChange", DurationHolder.class, ThreadMode.MAIN),
        }));

        // Takes String under the name handleContactsChange. Every String post therefore calls this
        // method together with the other registered String handlers, whatever the string is.
        putIndex(new SimpleSubscriberInfo(ContactsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleContactsChange", String.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleMultiSelectChange", MultiSelectChangeEvent.class, ThreadMode.MAIN),
        }));

        // A popup view is a subscriber here, keyed by its exact class like every other entry. It
        // receives CallQualityHolder, which has no other subscriber in this table, only while it
        // is registered.
        putIndex(new SimpleSubscriberInfo(CallQualityPopupView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleCallQuality", CallQualityHolder.class, ThreadMode.MAIN),
        }));

        // DurationHolder only, non-sticky. An instance registered after a post does not get that
        // post.
        putIndex(new SimpleSubscriberInfo(MessageTransferExtFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleExtensionChange", DurationHolder.class, ThreadMode.MAIN),
        }));

        // SwitchFlipEvent also goes to InCallFragment under the same name handlerSwitchFlipStatus.
        // Both are called for one post when both are registered.
        putIndex(new SimpleSubscriberInfo(InCallSignatureFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handlerSwitchFlipStatus", SwitchFlipEvent.class, ThreadMode.MAIN),
        }));

        // Search screens pair String actions with DirectoryEntry. A posted String reaches
        // this class and every other registered String subscriber in the same post.
        putIndex(new SimpleSubscriberInfo(ContactsSearchActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleAction", String.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleRemoteSearchChange", DirectoryEntry.class, ThreadMode.MAIN),
        }));

        // Same pair as ImOrganizationDetailFragment and FavoriteFragment: DurationHolder and
        // MultiSelectChangeEvent, both plain priority-0 subscriptions.
        putIndex(new SimpleSubscriberInfo(COrganizationDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleExtensionChange", DurationHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleMultiSelectChange", MultiSelectChangeEvent.class, ThreadMode.MAIN),
        }));

        // Only the sticky SelectionHolder handler. EventBus keeps one sticky event per type, so
        // registering this fragment after a postSticky of SelectionHolder calls
        // handleConnectionChange at once with that last instance.
        putIndex(new SimpleSubscriberInfo(InCallRelatedFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleConnectionChange", SelectionHolder.class, ThreadMode.MAIN, 0, true),
        }));

        // DurationHolder only. Unlike MsgOrganizationFragment, this entry has no
        // OrganizationChangeEvent handler.
        putIndex(new SimpleSubscriberInfo(MsgOrganizationDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleExtensionChange", DurationHolder.class, ThreadMode.MAIN),
        }));

        // The handler names differ from MainActivity's for the same types:
        // handleExtensionChangeEvent against handleExtensionChange, handlePresenceChangeEvent
        // against handlePresenceChange, and handleAgentStatus against handleAgentStatusEvent. Only
        // the event type decides delivery, and each name must match a method declared in
        // MeFragment.
        putIndex(new SimpleSubscriberInfo(MeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleExtensionChangeEvent", DurationHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handlePresenceChangeEvent", LevelHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handlePcLoginNotify", LoginInfoChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleAgentStatus", EmptyPlaceholder.class, ThreadMode.MAIN),
        }));

        // Uses the name handlerEvent for DurationHolder, like the two other search entries that
        // take this type.
        putIndex(new SimpleSubscriberInfo(MsgOrgExtSearchFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handlerEvent", DurationHolder.class, ThreadMode.MAIN),
        }));

        // DurationHolder plus MultiSelectChangeEvent. ImOrganizationFragment takes the same two
        // types and also OrganizationChangeEvent.
        putIndex(new SimpleSubscriberInfo(ImOrganizationDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleExtensionChange", DurationHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleMultiSelectChange", MultiSelectChangeEvent.class, ThreadMode.MAIN),
        }));

        // PbxPermissionEvent goes to five classes: this one, CallTabFragment, MainActivity,
        // ConferenceFragment and AllContactFragment. All of them are non-sticky, so a screen
        // created after a post gets no replay of it.
        putIndex(new SimpleSubscriberInfo(AllContactSearchActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleExtensionChange", DurationHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleMobileChange", MobileChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleRemoteSearchChange", DirectoryEntry.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handlePbxPermissionEvent", PbxPermissionEvent.class, ThreadMode.MAIN),
        }));

        // Another String subscriber under handleAction. It is called for every String post while
        // it is registered.
        putIndex(new SimpleSubscriberInfo(ContactsDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleAction", String.class, ThreadMode.MAIN),
        }));

        // Both handlers are non-sticky priority-0 subscriptions, matching most directory list
        // entries in this table.
        putIndex(new SimpleSubscriberInfo(ExtensionFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleExtensionChange", DurationHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleMultiSelectChange", MultiSelectChangeEvent.class, ThreadMode.MAIN),
        }));

        // Four handlers here are sticky: NumberNameHolder, IndexHolder, CountHolder and
        // LimitHolder. A list re-created mid-playback or mid-download gets the last state for
        // each of them straight away. handleSystemRing takes String with the default priority 0.
        // The RecordListFragment entry registers the same method name at priority 1, so when both
        // are registered the record list sees a posted String first.
        putIndex(new SimpleSubscriberInfo(VoiceMailListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleSTT", NamedIdHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleSTTPermission", OffsetHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleSTTModify", NumberNameHolder.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("handleProxyUrl", DefaultTextHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleCacheProgress", IndexHolder.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("handleCacheError", CountHolder.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("handleMediaPlayerEvent", LimitHolder.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("handleSystemRing", String.class, ThreadMode.MAIN),
        }));

        // Pairs DurationHolder with ActivityResultHolder. For this class both are plain
        // subscriptions that see only posts made after registration.
        putIndex(new SimpleSubscriberInfo(ConferenceDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleExtensionChange", DurationHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAgentEvent", ActivityResultHolder.class, ThreadMode.MAIN),
        }));

        // PbxPermissionEvent is its only subscription. The fragment is not told about a permission
        // change posted before it registered.
        putIndex(new SimpleSubscriberInfo(ConferenceFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handlePbxPermissionEvent", PbxPermissionEvent.class, ThreadMode.MAIN),
        }));

        // LevelHolder only, non-sticky, under the same method name as the other presence screens.
        putIndex(new SimpleSubscriberInfo(PresenceTempSelectActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handlePresenceChange", LevelHolder.class, ThreadMode.MAIN),
        }));

        // This class receives OffsetHolder under "handleSTTSetting". VoiceMailListFragment
        // receives the same event type under "handleSTTPermission". Both are called for one post
        // when both are registered.
        putIndex(new SimpleSubscriberInfo(SettingAIActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleSTTSetting", OffsetHolder.class, ThreadMode.MAIN),
        }));

        // The TagHolder handler is sticky. A TagHolder posted as sticky before this
        // activity exists is delivered when it registers. It is delivered again on each later
        // registration unless the sticky event is removed.
        putIndex(new SimpleSubscriberInfo(LoginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleLogoutTipEvent", TagHolder.class, ThreadMode.MAIN, 0, true),
        }));

        // InCallHolder goes to handlerCallStatus in four classes: this one, RingFragment,
        // CallWaitingFragment and InCallFragment. None of these is sticky, so a fragment
        // registered after a state change first hears of the state on the next post.
        putIndex(new SimpleSubscriberInfo(ConferenceLoadingFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handlerCallStatus", InCallHolder.class, ThreadMode.MAIN),
        }));

        // LabelHolder is sticky here, as in MainActivity, so a re-created tab gets the last sticky
        // LabelHolder at once. OperatorHolder and MessageLicenseStatusEvent are not replayed.
        putIndex(new SimpleSubscriberInfo(ChatTabFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleChatUnreadCount", OperatorHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleImStatusChanged", LabelHolder.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("handleMessageLicenseStatus", MessageLicenseStatusEvent.class, ThreadMode.MAIN),
        }));

        // handleSystemRing passes priority 1 and sticky false explicitly. For example, with
        // VoiceMailListFragment at priority 0 and this fragment both registered, a String post
        // runs this handler, then the priority-0 String handlers in registration order, all on the
        // main thread. Unlike VoiceMailListFragment, this entry has no NamedIdHolder, OffsetHolder
        // or NumberNameHolder handler.
        putIndex(new SimpleSubscriberInfo(RecordListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleProxyUrl", DefaultTextHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleCacheProgress", IndexHolder.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("handleMediaPlayerEvent", LimitHolder.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("handleCacheError", CountHolder.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("handleSystemRing", String.class, ThreadMode.MAIN, 1, false),
        }));

        // DurationHolder plus MultiSelectChangeEvent, both non-sticky.
        putIndex(new SimpleSubscriberInfo(FavoriteFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleExtensionChange", DurationHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleMultiSelectChange", MultiSelectChangeEvent.class, ThreadMode.MAIN),
        }));

        // PriorityHolder only. One post reaches this activity together with the other four
        // handleCallLogChange subscribers that are registered.
        putIndex(new SimpleSubscriberInfo(CallLogDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleCallLogChange", PriorityHolder.class, ThreadMode.MAIN),
        }));

        // LevelHolder only, with the same non-sticky rule as the other presence entries.
        putIndex(new SimpleSubscriberInfo(PresenceTemporarilyActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handlePresenceChange", LevelHolder.class, ThreadMode.MAIN),
        }));

        // String under handleAction. A String posted for any other String subscriber also reaches
        // this method while the activity is registered.
        putIndex(new SimpleSubscriberInfo(AddToContactsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleAction", String.class, ThreadMode.MAIN),
        }));

        // handleCallKitAction takes String and is sticky. Registering replays the last String
        // posted with postSticky, no matter which code posted it, and RingFragment and
        // InCallFragment get the same replay. CallRefreshEvent and ConferenceStatusEvent are plain
        // posts. ConferenceStatusEvent is shared only with MainActivity.
        putIndex(new SimpleSubscriberInfo(ConferenceInCallFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleConferenceStatus", ConferenceStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAgentEvent", ActivityResultHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleCallKitAction", String.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("handlerAudioRoute", CallRefreshEvent.class, ThreadMode.MAIN),
        }));

        // CallDeviceEvent reaches this view, MainActivity's handleCallDeviceNotify and
        // InCallFragment's handleCallDeviceEvent for one post. Each registered one is called in
        // registration order.
        putIndex(new SimpleSubscriberInfo(SwitchAndFlipPopupView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleCallDeviceNotify", CallDeviceEvent.class, ThreadMode.MAIN),
        }));

        // DurationHolder only, non-sticky.
        putIndex(new SimpleSubscriberInfo(ForwardSearchFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleExtensionChange", DurationHolder.class, ThreadMode.MAIN),
        }));

        // ImInitEvent is handled only here. SwitchHolder goes to handleImLoginResult here and in
        // MainActivity.
        putIndex(new SimpleSubscriberInfo(RecentImFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleExtensionChange", DurationHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleImLoginResult", SwitchHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleImInit", ImInitEvent.class, ThreadMode.MAIN),
        }));

        // Takes PriorityHolder in addition to the DirectoryEntry and DurationHolder pair, while
        // DialResultOnlineFragment takes only that pair.
        putIndex(new SimpleSubscriberInfo(DialResultFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleRemoteSearchChange", DirectoryEntry.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleCallLogChange", PriorityHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleExtensionChange", DurationHolder.class, ThreadMode.MAIN),
        }));

        // OrgStatusChangedEvent is subscribed to only here. Without a registered instance, posts
        // of it reach no handler listed in this table.
        putIndex(new SimpleSubscriberInfo(AllContactFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleOrgSwitchChange", OrgStatusChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handlePbxPermissionEvent", PbxPermissionEvent.class, ThreadMode.MAIN),
        }));

        // MessageConversationHolder is shared with MessageFragment and RecentMessageFragment. Here
        // it is the only subscription.
        putIndex(new SimpleSubscriberInfo(MessageForwardActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleMessageStatusEvent", MessageConversationHolder.class, ThreadMode.MAIN),
        }));

        // Same three types as P2PContactSearchFragment. Each class declares its own methods, which
        // EventBus resolves separately.
        putIndex(new SimpleSubscriberInfo(CContactSearchFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleExtensionChange", DurationHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleMobileChange", MobileChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleRemoteSearchChange", DirectoryEntry.class, ThreadMode.MAIN),
        }));

        // DurationHolder only. Unlike OrganizationFragment, this entry has no
        // OrganizationChangeEvent handler.
        putIndex(new SimpleSubscriberInfo(OrganizationDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleExtensionChange", DurationHolder.class, ThreadMode.MAIN),
        }));

        // The order of lines inside an entry does not set delivery order across event types. Each
        // type is matched on its own, and within one type priority and then registration order
        // decide.
        putIndex(new SimpleSubscriberInfo(COrganizationFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleMultiSelectChange", MultiSelectChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleExtensionChange", DurationHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleOrganizationChange", OrganizationChangeEvent.class, ThreadMode.MAIN),
        }));

        // ProcessUpdateHolder is subscribed to only here. The DialogInfoHolder handler is shared
        // with five other entries.
        putIndex(new SimpleSubscriberInfo(CdrOnlineDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleCdrOnlineChange", DialogInfoHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleProcessUpdateChange", ProcessUpdateHolder.class, ThreadMode.MAIN),
        }));

        // Three of the four handlers are sticky. For example, if a VideoEvent and a RatioHolder
        // were each posted with postSticky before this fragment registers, handleVideoEvent and
        // handleVideoSizeEvent are called during registration with those last instances.
        // handlerCallStatus waits for the next InCallHolder post.
        putIndex(new SimpleSubscriberInfo(RingFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handlerCallStatus", InCallHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleVideoEvent", VideoEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("handleVideoSizeEvent", RatioHolder.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("handleCallKitAction", String.class, ThreadMode.MAIN, 0, true),
        }));

        // LevelHolder only, non-sticky, like SettingAutoSwitchActivity.
        putIndex(new SimpleSubscriberInfo(SettingAutoSwitchEditActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handlePresenceChange", LevelHolder.class, ThreadMode.MAIN),
        }));

        // DurationHolder only. This is a separate key from TeamMessageFragment, which takes the
        // same type.
        putIndex(new SimpleSubscriberInfo(TeamImActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleExtensionChange", DurationHolder.class, ThreadMode.MAIN),
        }));

        // InCallHolder only and non-sticky, so this fragment does not get the state that was
        // current before it registered.
        putIndex(new SimpleSubscriberInfo(CallWaitingFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handlerCallStatus", InCallHolder.class, ThreadMode.MAIN),
        }));

        // This is the largest call-screen registration, with fourteen handlers. Sticky ones are
        // ActivityResultHolder, the String CallKit action, TextHolder, VideoEvent,
        // RatioHolder and PairHolder. ActivityResultHolder is sticky only here. The conference and
        // contact entries register the same "onAgentEvent" name without sticky, so only this class
        // gets the replayed value.
        putIndex(new SimpleSubscriberInfo(InCallFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handlerCallStatus", InCallHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handlerCallCallWaiting", CallStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleRecord", ToggleHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAgentEvent", ActivityResultHolder.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("handleCallKitAction", String.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("handlerAudioRoute", CallRefreshEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handlerSwitchFlipStatus", SwitchFlipEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handlerWebConferenceUnMuteChange", TextHolder.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("handleCallDeviceEvent", CallDeviceEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleVideoEvent", VideoEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("handleVideoSizeEvent", RatioHolder.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("handlerNetWorkLevelEvent", PairHolder.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("handlerMultiSimEvent", VisibilityHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handlerCallNote", ModeHolder.class, ThreadMode.MAIN),
        }));

        // Takes MultiSelectChangeEvent only, with no DurationHolder handler, unlike
        // ImExtensionFragment.
        putIndex(new SimpleSubscriberInfo(ImExtensionSearchFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleMultiSelectChange", MultiSelectChangeEvent.class, ThreadMode.MAIN),
        }));

        // The method is named "handleImStatusChanged" but receives TitleHolder. MainActivity and
        // ChatTabFragment use that same name for LabelHolder. These are distinct event
        // types, so a post of one does not reach handlers of the other.
        putIndex(new SimpleSubscriberInfo(SettingPasswordActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleImStatusChanged", TitleHolder.class, ThreadMode.MAIN, 0, true),
        }));

        // Last entry of the static block. Adding a subscriber class means one more putIndex call
        // here, with each method line matching a declared method and its single parameter type.
        putIndex(new SimpleSubscriberInfo(ImOrganizationFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleExtensionChange", DurationHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleOrganizationChange", OrganizationChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleMultiSelectChange", MultiSelectChangeEvent.class, ThreadMode.MAIN),
        }));
    }

    /**
     * Keys the entry by the class the info object reports, so the key always equals the class
     * passed to SimpleSubscriberInfo. HashMap.put overwrites, so a second call for the same class
     * replaces the earlier entry and all handlers of a class have to sit in one entry.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this with the class being looked up when registering a subscriber. Lookup is
     * by exact class, with no search through supertypes in this method.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A class not in the map, including a subclass of a listed class, yields null here.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            // Null means this index has no entry for the class. EventBus then asks any other index
            // it was given and, failing those, searches the class for annotated methods by
            // reflection.
            return null;
        }
    }
}
