/*
 * Looks up, by a phone number passed in the launching intent, the children that can be added as
 * friends, and lets the user tap one to send a friend invite. initView binds the views and then
 * starts the lookup. The lookup's callback shows either a single-child card or a scrolling row
 * with one inflated item per child. Tapping a child calls addFriend with the stored user mobile
 * and that child's id, and the screen closes only when the invite reply carries error code 0.
 */
package com.melroria.family.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.model.ChoiceFriendBean;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.model.base.BaseErrorBean;
import com.melroria.family.model.base.StudentBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.ToastUtils;
import com.melroria.family.utils.helper.ImageHelper;

import okhttp3.Response;

public class ChoiceFriendToAdd extends BasisActivity implements View.OnClickListener {
	/**
	 * Row shown when the lookup returns any number of children other than one.
	 */
	private HorizontalScrollView more_baby_chiose;
	/**
	 * Card shown when exactly one child is returned.
	 */
	private RelativeLayout onely_one_baby_chiose;

	private LayoutInflater mInflater;
	/**
	 * Last lookup result; it is set in the success callback and read only there.
	 */
	private ChoiceFriendBean friendinformationlist;
	private LinearLayout friend_choice_list;
	private ImageView im_left, im_right;
	private ImageView iv_bg_item_1, item_head_1;
	private LinearLayout showMsg;
	private Button showmsgbtn;
	private TextView showmsgtext;

	private TextView btn_gv_item_1, choice_child;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_friend_to_add);
		initView(); //找控件
	}

	@Override
	public void onClick(View v) {
	}

	void initView() {
		// May be null if the intent lacks this extra; it is passed unchanged to the lookup.
		String friendPhone = getIntent().getStringExtra("friendPhone");
		friend_choice_list = (LinearLayout) findViewById(R.id.friend_choice_list);
		showMsg = (LinearLayout) findViewById(R.id.showMsg);
		im_left = (ImageView) findViewById(R.id.im_left);
		im_right = (ImageView) findViewById(R.id.im_right);

		iv_bg_item_1 = (ImageView) findViewById(R.id.iv_bg_item_1);//小孩的头像
		item_head_1 = (ImageView) findViewById(R.id.item_head_1);

		btn_gv_item_1 = (TextView) findViewById(R.id.btn_gv_item_1);
		showmsgtext = (TextView) findViewById(R.id.showmsgtext);
		choice_child = (TextView) findViewById(R.id.choice_child);
		showmsgbtn = (Button) findViewById(R.id.showmsgbtn);
		more_baby_chiose = (HorizontalScrollView) findViewById(R.id.more_baby_chiose);
		onely_one_baby_chiose = (RelativeLayout) findViewById(R.id.onely_one_baby_chiose);

		//获取布局填充器
		mInflater = LayoutInflater.from(ChoiceFriendToAdd.this);
		// Runs after mInflater is set, because the success callback inflates row items with it.
		getFriendsToBeAddByPhone(friendPhone);

		// This button only closes the screen.
		showmsgbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ChoiceFriendToAdd.this.finish();
			}

		});
	}

	/**
	 * 获取用户添加好友页面
	 *
	 * @param phone
	 */
	private void getFriendsToBeAddByPhone(String phone) {
		ApiClient.instance().getFriendsToBeAddByPhone(phone, this, new OkHttpBaseCallback<BaseBean<ChoiceFriendBean>>() {
			@Override
			public void onSuccess(Response response, BaseBean<ChoiceFriendBean> baseBean) {
				// A null student list stops here with a toast, leaving the rest of the layout
				// unchanged.
				friendinformationlist = baseBean.getData();
				if (friendinformationlist.getStudentList() == null) {
					ToastUtils.showToast(ChoiceFriendToAdd.this, "宝宝列表为null");
					return;
				}
				// With two or fewer children the left and right arrows are hidden; the multi-child
				// branch below sets them again from the same count.
				if (friendinformationlist.getStudentList() != null && friendinformationlist.getStudentList().size() <= 2) {
					setImleftUi(false);
				}

				choice_child.setVisibility(View.VISIBLE);
				showMsg.setVisibility(View.GONE);
				// Exactly one child uses the fixed card; any other count, including zero, goes to
				// the row, so an empty list shows an empty row with hidden arrows.
				if (friendinformationlist.getStudentList().size() == 1) {
					final StudentBean studentBean = friendinformationlist.getStudentList().get(0);

					more_baby_chiose.setVisibility(View.GONE);
					onely_one_baby_chiose.setVisibility(View.VISIBLE);
					// 如果只有一个宝宝时候
					if (ImageHelper.isEmpty(studentBean.getHead())) {
						ImageHelper.loadImageCircleRes(R.mipmap.baby_default_avatar, R.drawable.image_loading_round, iv_bg_item_1);
					} else {
						String url = ImageHelper.getUrlJoinAndThumHead(studentBean.getHead());
						ImageHelper.loadImageCircle(url, R.drawable.image_loading_round, iv_bg_item_1);
					}

					btn_gv_item_1.setText(studentBean.getName());
					btn_gv_item_1.requestFocus();
					item_head_1.setVisibility(View.VISIBLE);
					// The click sends the invite for this one child, and the reply decides whether
					// the screen closes.
					iv_bg_item_1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							addFriend(Preferences.getUserMobile(), studentBean.getId());
						}
					});
				} else {
					// Arrows show only for three or more children; for example, size 3 gives true
					// and size 2 gives false.
					setImleftUi(friendinformationlist.getStudentList().size() > 2);
					more_baby_chiose.setVisibility(View.VISIBLE);
					onely_one_baby_chiose.setVisibility(View.GONE);

					for (int i = 0; i < friendinformationlist.getStudentList().size(); i++) {
						final StudentBean studentBean = friendinformationlist.getStudentList().get(i);
						// Inflated against the row to get its layout params but not attached;
						// addView below attaches it.
						View view = mInflater.inflate(R.layout.activity_index_gallery_item, friend_choice_list, false);
						final ImageView img = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
						final ImageView imgs = (ImageView) view.findViewById(R.id.id_index_gallery_item);
						// Looks up the same id as img, so the avatar loads into the view that
						// takes the click.
						ImageView id_index_gallery_item_image = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
						TextView friend_name = (TextView) view.findViewById(R.id.friend_name);

						if (ImageHelper.isEmpty(studentBean.getHead())) {
							ImageHelper.loadImageCircleRes(R.mipmap.baby_default_avatar, R.drawable.image_loading_round, id_index_gallery_item_image);
						} else {
							ImageHelper.loadImageCircle(ImageHelper.getUrlJoinAndThumHead(studentBean.getHead()),
									R.mipmap.baby_default_avatar, id_index_gallery_item_image);
						}
						friend_name.setText(studentBean.getName());
						//给宝宝初始化点击事件
						img.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								addFriend(Preferences.getUserMobile(), studentBean.getId());
							}
						});
						// While the avatar has focus the overlay view is shown; it is made
						// invisible rather than gone, so the item keeps its size.
						img.setOnFocusChangeListener(new View.OnFocusChangeListener() {
							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								switch (v.getId()) {
									case R.id.id_index_gallery_item_image:
										if (hasFocus) {
											imgs.setVisibility(View.VISIBLE);
										} else {
											imgs.setVisibility(View.INVISIBLE);
										}
										break;
								}
							}
						});
						friend_choice_list.addView(view);
					}
				}
			}

			@Override
			public void onErrorAll(Exception e) {
				// After the base handling, the arrows are hidden; the choice views keep whatever
				// visibility the layout gave them.
				super.onErrorAll(e);
				setImleftUi(false);
			}
		});
	}

	/**
	 * Shows or hides both scroll arrows together.
	 */
	private void setImleftUi(boolean isVisible) {
		if (isVisible) {
			im_left.setVisibility(View.VISIBLE);
			im_right.setVisibility(View.VISIBLE);
		} else {
			im_left.setVisibility(View.GONE);
			im_right.setVisibility(View.GONE);
		}
	}

	/**
	 * 邀请好友加为好友
	 *
	 * @param phone
	 * @param friendStudentId
	 */
	private void addFriend(String phone, String friendStudentId) {
		// Success here only means a reply arrived; the reply's errmsg is always shown as a toast.
		ApiClient.instance().friendInvite(phone, friendStudentId, this, new OkHttpBaseCallback<BaseErrorBean>() {
			@Override
			public void onSuccess(Response response, BaseErrorBean baseErrorBean) {
				ToastUtils.showToast(ChoiceFriendToAdd.this, baseErrorBean.getErrmsg());
				// Only error code 0 closes the screen; any other code leaves it open so another
				// child can be tapped.
				if (baseErrorBean.getErrcode() == 0) {
					finish();
				}
			}
		});
	}
}
