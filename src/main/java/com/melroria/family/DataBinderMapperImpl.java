/*
 * Maps this app's layout resource ids and root-view tags to their data-binding classes for the
 * Android data binding framework. A static SparseIntArray turns each R.layout id into a small
 * internal number from 1 to 18, and getDataBinder switches on that number. The root view's tag
 * must equal the matching "layout/<name>_0" string before the binding class for that layout is
 * built. getLayoutId runs the other way, from such a tag back to the R.layout id, through
 * InnerLayoutIdLookup. convertBrIdToString reads the single name held in InnerBrLookup, and
 * collectDependencies supplies one further mapper from the library's base adapters package.
 */
package com.melroria.family;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.melroria.family.databinding.ActivityBabyContactBindingImpl;
import com.melroria.family.databinding.ActivityBabyContactEditBindingImpl;
import com.melroria.family.databinding.ActivityContactBindingImpl;
import com.melroria.family.databinding.ActivityEventsBindingImpl;
import com.melroria.family.databinding.ActivityEventsInfoBindingImpl;
import com.melroria.family.databinding.ActivityEventsVideoBinding;
import com.melroria.family.databinding.ActivityFamilyContactBindingImpl;
import com.melroria.family.databinding.ActivityFamilyContactEditBindingImpl;
import com.melroria.family.databinding.ActivityHomeEducationBinding;
import com.melroria.family.databinding.ActivityParentChildTaskBindingImpl;
import com.melroria.family.databinding.ActvityGrowspaceBinding;
import com.melroria.family.databinding.CommonListBindingImpl;
import com.melroria.family.databinding.FragmentEventsBindingImpl;
import com.melroria.family.databinding.FragmentEventsEndBindingImpl;
import com.melroria.family.databinding.FragmentEventsVideoVoteBindingImpl;
import com.melroria.family.databinding.FragmentLivePlayBindingImpl;
import com.melroria.family.databinding.FragmentRecentlyTasksBindingImpl;
import com.melroria.family.databinding.FragmentTodayTasksBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers start at 1 because SparseIntArray.get returns 0 for an absent key, and
   * getDataBinder treats 0 as "not registered". Each constant must therefore stay positive and
   * distinct from the others.
   */
  private static final int LAYOUT_ACTIVITYBABYCONTACT = 1;

  private static final int LAYOUT_ACTIVITYBABYCONTACTEDIT = 2;

  private static final int LAYOUT_ACTIVITYCONTACT = 3;

  private static final int LAYOUT_ACTIVITYEVENTS = 4;

  private static final int LAYOUT_ACTIVITYEVENTSINFO = 5;

  private static final int LAYOUT_ACTIVITYFAMILYCONTACT = 6;

  private static final int LAYOUT_ACTIVITYFAMILYCONTACTEDIT = 7;

  private static final int LAYOUT_ACTIVITYPARENTCHILDTASK = 8;

  private static final int LAYOUT_COMMONLIST = 9;

  private static final int LAYOUT_FRAGMENTEVENTS = 10;

  private static final int LAYOUT_FRAGMENTEVENTSEND = 11;

  private static final int LAYOUT_FRAGMENTEVENTSVIDEOVOTE = 12;

  private static final int LAYOUT_FRAGMENTLIVEPLAY = 13;

  private static final int LAYOUT_FRAGMENTRECENTLYTASKS = 14;

  private static final int LAYOUT_FRAGMENTTODAYTASKS = 15;

  /**
   * The screens also bind these three layouts, whose bindings are single classes without an Impl.
   */
  private static final int LAYOUT_ACTIVITYEVENTSVIDEO = 16;

  private static final int LAYOUT_ACTIVITYHOMEEDUCATION = 17;

  private static final int LAYOUT_ACTVITYGROWSPACE = 18;

  /**
   * The initial capacity of 18 equals the number of layouts registered below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    // Keys are ids from the k12 R class. Each layout appears in four places: its constant, an
    // entry here, a case in getDataBinder and a tag entry in InnerLayoutIdLookup. An entry here
    // with no matching case falls through the switch to null. A case with no entry here can never
    // be reached.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melroria.family.k12.R.layout.activity_baby_contact, LAYOUT_ACTIVITYBABYCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melroria.family.k12.R.layout.activity_baby_contact_edit, LAYOUT_ACTIVITYBABYCONTACTEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melroria.family.k12.R.layout.activity_contact, LAYOUT_ACTIVITYCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melroria.family.k12.R.layout.activity_events, LAYOUT_ACTIVITYEVENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melroria.family.k12.R.layout.activity_events_info, LAYOUT_ACTIVITYEVENTSINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melroria.family.k12.R.layout.activity_family_contact, LAYOUT_ACTIVITYFAMILYCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melroria.family.k12.R.layout.activity_family_contact_edit, LAYOUT_ACTIVITYFAMILYCONTACTEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melroria.family.k12.R.layout.activity_parent_child_task, LAYOUT_ACTIVITYPARENTCHILDTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melroria.family.k12.R.layout.common_list, LAYOUT_COMMONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melroria.family.k12.R.layout.fragment_events, LAYOUT_FRAGMENTEVENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melroria.family.k12.R.layout.fragment_events_end, LAYOUT_FRAGMENTEVENTSEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melroria.family.k12.R.layout.fragment_events_video_vote, LAYOUT_FRAGMENTEVENTSVIDEOVOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melroria.family.k12.R.layout.fragment_live_play, LAYOUT_FRAGMENTLIVEPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melroria.family.k12.R.layout.fragment_recently_tasks, LAYOUT_FRAGMENTRECENTLYTASKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melroria.family.k12.R.layout.fragment_today_tasks, LAYOUT_FRAGMENTTODAYTASKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melroria.family.k12.R.layout.activity_events_video, LAYOUT_ACTIVITYEVENTSVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melroria.family.k12.R.layout.activity_home_education, LAYOUT_ACTIVITYHOMEEDUCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melroria.family.k12.R.layout.actvity_growspace, LAYOUT_ACTVITYGROWSPACE);
  }

  /**
   * Resolves the caller's R.layout id to an internal number, checks the root view's tag, and only
   * then builds the binding. An unknown id returns null. A missing tag on a known id throws
   * RuntimeException, and a wrong tag throws IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Yields 0 for any layout id not put in the static block, so the whole check below is skipped
    // and null is returned.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only once the layout id is known to be registered, so views of
      // unregistered layouts may carry no tag at all.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // For example, R.layout.fragment_events maps to 10, which selects the case that expects the
      // tag "layout/fragment_events_0" and returns a new FragmentEventsBindingImpl.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBABYCONTACT: {
          if("layout/activity_baby_contact_0".equals(tag)) {
            return new ActivityBabyContactBindingImpl(component, view);
          }
          // The comparison is an exact string match. Any other tag, including one for the same
          // layout with a different suffix, throws here instead of returning null.
          throw new IllegalArgumentException("The tag for activity_baby_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBABYCONTACTEDIT: {
          if("layout/activity_baby_contact_edit_0".equals(tag)) {
            return new ActivityBabyContactEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_baby_contact_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTACT: {
          if("layout/activity_contact_0".equals(tag)) {
            return new ActivityContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEVENTS: {
          if("layout/activity_events_0".equals(tag)) {
            return new ActivityEventsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_events is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEVENTSINFO: {
          if("layout/activity_events_info_0".equals(tag)) {
            return new ActivityEventsInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_events_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFAMILYCONTACT: {
          if("layout/activity_family_contact_0".equals(tag)) {
            return new ActivityFamilyContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_family_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFAMILYCONTACTEDIT: {
          if("layout/activity_family_contact_edit_0".equals(tag)) {
            return new ActivityFamilyContactEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_family_contact_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPARENTCHILDTASK: {
          if("layout/activity_parent_child_task_0".equals(tag)) {
            return new ActivityParentChildTaskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_parent_child_task is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONLIST: {
          if("layout/common_list_0".equals(tag)) {
            return new CommonListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEVENTS: {
          if("layout/fragment_events_0".equals(tag)) {
            return new FragmentEventsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_events is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEVENTSEND: {
          if("layout/fragment_events_end_0".equals(tag)) {
            return new FragmentEventsEndBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_events_end is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEVENTSVIDEOVOTE: {
          if("layout/fragment_events_video_vote_0".equals(tag)) {
            return new FragmentEventsVideoVoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_events_video_vote is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIVEPLAY: {
          if("layout/fragment_live_play_0".equals(tag)) {
            return new FragmentLivePlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live_play is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECENTLYTASKS: {
          if("layout/fragment_recently_tasks_0".equals(tag)) {
            return new FragmentRecentlyTasksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recently_tasks is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTODAYTASKS: {
          if("layout/fragment_today_tasks_0".equals(tag)) {
            return new FragmentTodayTasksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_today_tasks is invalid. Received: " + tag);
        }
        // The last three cases build classes directly instead of the Impl classes used above. The
        // tag check is the same.
        case  LAYOUT_ACTIVITYEVENTSVIDEO: {
          if("layout/activity_events_video_0".equals(tag)) {
            return new ActivityEventsVideoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_events_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOMEEDUCATION: {
          if("layout/activity_home_education_0".equals(tag)) {
            return new ActivityHomeEducationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_education is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTVITYGROWSPACE: {
          if("layout/actvity_growspace_0".equals(tag)) {
            return new ActvityGrowspaceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for actvity_growspace is invalid. Received: " + tag);
        }
      }
    }
    // Reached for unregistered layout ids, and also for a registered id whose number has no case
    // in the switch.
    return null;
  }

  /**
   * Returns null for a null or empty array. For a registered layout it requires a tag on the first
   * view, throwing if it is missing. It then still returns null, because no layout in this mapper
   * is dispatched by this overload.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Inverse of the tag check in getDataBinder. For example, "layout/common_list_0" returns
   * R.layout.common_list. A null tag returns 0 without touching the map.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag finds no entry and returns 0 rather than throwing on unboxing a null Integer.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Only id 0 is mapped, to "_all". SparseArray.get returns null for any other id, and that null
   * is passed straight back to the caller.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * The list holds exactly one mapper, the base-adapters DataBinderMapperImpl, with a new instance
   * created on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Sized for 2 entries but filled with one. As a nested holder class, it is initialized only when
   * convertBrIdToString first reads sKeys.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Initialized on the first getLayoutId call. Its keys must match, character for character, the
   * tag strings compared in getDataBinder, or a tag that getDataBinder accepts would map back to 0
   * here.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      sKeys.put("layout/activity_baby_contact_0", com.melroria.family.k12.R.layout.activity_baby_contact);
      sKeys.put("layout/activity_baby_contact_edit_0", com.melroria.family.k12.R.layout.activity_baby_contact_edit);
      sKeys.put("layout/activity_contact_0", com.melroria.family.k12.R.layout.activity_contact);
      sKeys.put("layout/activity_events_0", com.melroria.family.k12.R.layout.activity_events);
      sKeys.put("layout/activity_events_info_0", com.melroria.family.k12.R.layout.activity_events_info);
      sKeys.put("layout/activity_family_contact_0", com.melroria.family.k12.R.layout.activity_family_contact);
      sKeys.put("layout/activity_family_contact_edit_0", com.melroria.family.k12.R.layout.activity_family_contact_edit);
      sKeys.put("layout/activity_parent_child_task_0", com.melroria.family.k12.R.layout.activity_parent_child_task);
      sKeys.put("layout/common_list_0", com.melroria.family.k12.R.layout.common_list);
      sKeys.put("layout/fragment_events_0", com.melroria.family.k12.R.layout.fragment_events);
      sKeys.put("layout/fragment_events_end_0", com.melroria.family.k12.R.layout.fragment_events_end);
      sKeys.put("layout/fragment_events_video_vote_0", com.melroria.family.k12.R.layout.fragment_events_video_vote);
      sKeys.put("layout/fragment_live_play_0", com.melroria.family.k12.R.layout.fragment_live_play);
      sKeys.put("layout/fragment_recently_tasks_0", com.melroria.family.k12.R.layout.fragment_recently_tasks);
      sKeys.put("layout/fragment_today_tasks_0", com.melroria.family.k12.R.layout.fragment_today_tasks);
      sKeys.put("layout/activity_events_video_0", com.melroria.family.k12.R.layout.activity_events_video);
      sKeys.put("layout/activity_home_education_0", com.melroria.family.k12.R.layout.activity_home_education);
      sKeys.put("layout/actvity_growspace_0", com.melroria.family.k12.R.layout.actvity_growspace);
    }
  }
}
