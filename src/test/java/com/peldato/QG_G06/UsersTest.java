/*
 * Covers the account screens: UserEdit saving a first or later user, User picking, editing and
 * deleting stored users, and Main acting for the picked user. State is set either through the real
 * first-run flow or directly with Phone.users. It is read back through DBUtil.queryUserList, whose
 * maps are keyed phone_U, codem_U, codea_U and id_U. A save is also checked by the SMS it sends to
 * the saved number.
 */
package com.peldato.QG_G06;

import static com.peldato.QG_G06.Phone.assertSent;
import static com.peldato.QG_G06.Phone.click;
import static com.peldato.QG_G06.Phone.follow;
import static com.peldato.QG_G06.Phone.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.peldato.DataUtil.DBUtil;
import com.peldato.DataUtil.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UsersTest {
	private final DBUtil db = new DBUtil(RuntimeEnvironment.getApplication());
	private final SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences(Main.SP, 0);

	private List<Map<String, String>> stored() {
		return db.queryUserList();
	}

	private User userList() {
		// Opens User only when the first-run flag is already cleared; otherwise follow fails
		// because Launch asks for UserEdit.
		return follow(Phone.launch(), User.class);
	}

	private ListView list(User user) {
		return (ListView) user.findViewById(R.id.add_acount_list_eg);
	}

	@Test
	public void emptyPhoneIsRefusedAndTheScreenStays() {
		UserEdit edit = follow(Phone.launch(), UserEdit.class);
		click(edit, R.id.save_btn);
		assertEquals(edit.getString(R.string.hint_phone), ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		assertTrue(stored().isEmpty());
		// Nothing was sent, and lastSms is null because launch() cleared it.
		assertNull(Phone.lastSms());
	}

	@Test
	public void addUserOnFirstRunOpensMainLaterUser() {
		UserEdit edit = follow(Phone.launch(), UserEdit.class);
		type(edit, R.id.phone_et, "5550001");
		click(edit, R.id.save_btn);
		// A save sends 123456## to the saved number itself.
		assertSent("5550001", "123456##");
		assertEquals("5550001", stored().get(0).get("phone_U"));
		assertEquals("123456", stored().get(0).get("codem_U"));
		assertEquals("888888", stored().get(0).get("codea_U"));
		// The first save clears isFirst, so this save leads to Main while the later one leads back
		// to User.
		assertFalse(sp.getBoolean(Main.isFirst, true));
		assertTrue(edit.isFinishing());
		follow(edit, Main.class);

		User user = userList();
		click(user, R.id.add_acount_new_bt_eg);
		edit = follow(user, UserEdit.class);
		type(edit, R.id.phone_et, "5550002");
		click(edit, R.id.save_btn);
		assertSent("5550002", "123456##");
		assertEquals(2, stored().size());
		// The test expects rows back in insertion order, which makes the second user index 1.
		assertEquals("5550002", stored().get(1).get("phone_U"));
		follow(edit, User.class);
	}

	@Test
	public void editUserUpdatesThatRow() {
		Phone.users("5550001", "5550002");
		User user = userList();
		// Selecting row 1 before Edit makes UserEdit open prefilled with that user's phone.
		shadowOf(list(user)).performItemClick(1);
		click(user, R.id.add_acount_edit_bt_eg);
		UserEdit edit = follow(user, UserEdit.class);
		EditText phone = (EditText) edit.findViewById(R.id.phone_et);
		assertEquals("5550002", phone.getText().toString());
		phone.setText("5550009");
		click(edit, R.id.save_btn);
		assertEquals("5550001", stored().get(0).get("phone_U"));
		assertEquals("5550009", stored().get(1).get("phone_U"));
		// Editing rewrites the selected row in place: the count stays 2 and row 0 keeps its phone.
		assertEquals(2, stored().size());
		assertSent("5550009", "123456##");
		follow(edit, User.class);

		click(user = userList(), R.id.add_acount_new_bt_eg);
		// Back from a new-user UserEdit also leads to User.
		click(edit = follow(user, UserEdit.class), R.id.back_btn);
		follow(edit, User.class);
	}

	@Test
	public void pickUserHighlightsTheRowAndOpensMain() {
		Phone.users("5550001", "5550002");
		User user = userList();
		ListView list = list(user);
		assertEquals(2, list.getCount());
		assertEquals(View.INVISIBLE, user.findViewById(R.id.add_create_tv_eg).getVisibility());
		click(user, R.id.add_acount_choice_bt_eg);
		click(user, R.id.add_acount_edit_bt_eg);
		click(user, R.id.add_acount_delete_bt_eg);
		// With no row selected, Choose, Edit and Delete do nothing: no screen opens and no row is
		// removed.
		assertNull(shadowOf(user).getNextStartedActivity());
		assertEquals(2, stored().size());

		shadowOf(list).performItemClick(1);
		// getView builds the picked row with the highlight, so the adapter itself keeps the
		// selection.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(Color.parseColor("#00CCFF"), ((ColorDrawable) row.getBackground()).getColor());
		click(user, R.id.add_acount_choice_bt_eg);
		// Choosing stores the row's id_U under Main.ID. Main then loads that user, so arming goes
		// to 5550002.
		assertEquals(stored().get(1).get("id_U"), sp.getString(Main.ID, null));
		click(follow(user, Main.class), R.id.arm_btn);
		assertSent("5550002", "1#1#");
	}

	@Test
	public void emptyListHidesActionsAndShowsTheCreateHint() {
		// No users, but the first-run flag is cleared, so Launch opens an empty User list.
		Phone.users();
		User user = userList();
		assertEquals(View.INVISIBLE, user.findViewById(R.id.add_acount_choice_bt_eg).getVisibility());
		assertEquals(View.INVISIBLE, user.findViewById(R.id.add_acount_edit_bt_eg).getVisibility());
		assertEquals(View.INVISIBLE, user.findViewById(R.id.add_acount_delete_bt_eg).getVisibility());
		assertEquals(View.VISIBLE, user.findViewById(R.id.add_create_tv_eg).getVisibility());
		// Back on an empty list finishes User and starts UserEdit.
		user.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(user.isFinishing());
		follow(user, UserEdit.class);
	}

	@Test
	public void deleteUsersUntilTheListIsEmpty() {
		Phone.users("5550001", "5550002");
		User user = userList();
		ListView list = list(user);
		shadowOf(list).performItemClick(0);
		click(user, R.id.add_acount_delete_bt_eg);
		assertEquals(1, stored().size());
		assertEquals("5550002", stored().get(0).get("phone_U"));
		assertEquals(1, list.getCount());
		assertEquals(View.INVISIBLE, user.findViewById(R.id.add_create_tv_eg).getVisibility());
		// Main's saved user (id 1 by default) is gone; it still opens.
		Robolectric.setupActivity(Main.class);
		// Deleting the last row empties the list and shows the create hint again.
		shadowOf(list).performItemClick(0);
		click(user, R.id.add_acount_delete_bt_eg);
		assertTrue(stored().isEmpty());
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, user.findViewById(R.id.add_create_tv_eg).getVisibility());
	}

	@Test
	public void mainLoadsUserOneArmsDisarmsAndOpensItsScreensWithTheUser() {
		Main main = Phone.main("5550001");
		// After the first-run save, Main acts for the only stored user. Arm sends 1#1# and disarm
		// sends 1#0#.
		click(main, R.id.arm_btn);
		assertSent("5550001", "1#1#");
		click(main, R.id.disarm_btn);
		assertSent("5550001", "1#0#");
		click(main, R.id.edit_btn);
		follow(main, User.class);
		click(main, R.id.query_btn);
		// Query and settings receive the current user as a serializable UserInfo extra under
		// Main.USER.
		assertEquals("5550001", passedUser(follow(main, SystemQuery.class)).getUserPhone());
		click(main, R.id.set_btn);
		assertEquals("5550001", passedUser(follow(main, RGSet.class)).getUserPhone());
	}

	private static UserInfo passedUser(android.app.Activity screen) {
		return (UserInfo) screen.getIntent().getSerializableExtra(Main.USER);
	}
}
