/*
 * Covers the wallet, the bank withdrawal, the earnings withdrawal with its on-screen keypad, and
 * change or points transfers between users 1 and 2 against the local backend. Each money movement
 * is checked end to end. A form is filled, and smsCode reads the code the backend issued. Dialogs
 * or popups are pressed, and a freshly opened screen then shows the new balance. Robolectric
 * passes an activity result back only through receiveResult, so each screen that answers with a
 * result is followed by that call. settle waits for the app's AsyncWebservice threads and then
 * runs the main looper; rows and row skip the pull-to-refresh list's header and footer views.
 */
package com.lorverix.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorverix.company.Service.EcodeService;
import com.lorverix.company.activity.ActivityIntegral;
import com.lorverix.company.activity.ActivityRePay;
import com.lorverix.company.activity.Activityvirement;
import com.lorverix.company.activity.AdvanceActivity;
import com.lorverix.company.activity.CityListActivity;
import com.lorverix.company.activity.LeftMoneyActivity;
import com.lorverix.company.activity.LoginActivity;
import com.lorverix.company.activity.PaytoUserActivity;
import com.lorverix.company.activity.UserWithdrawalActivity;
import com.lorverix.company.activity.WalletActivity;
import com.lorverix.company.activity.WalletDetailsActivity;
import com.lorverix.company.data.CityItem;
import com.lorverix.company.entity.UserScore;
import com.lorverix.company.entity.WalletDetails;
import com.lorverix.company.entity.moneyHistory;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Wallet, bank and earnings withdrawals, transfers. */
public class WalletJobsTest extends AppTestBase {
	/**
	 * The keypad's digit buttons indexed by value, so KEYS[c - '0'] presses digit c; the order
	 * must stay 0 to 9.
	 */
	private static final int[] KEYS = { R.id.n0, R.id.n1, R.id.n2, R.id.n3, R.id.n4, R.id.n5, R.id.n6, R.id.n7,
			R.id.n8, R.id.n9 };

	@Test
	public void walletShowsPointsAndChangeAndPagesItsDetails() {
		LeftMoneyActivity guest = open(LeftMoneyActivity.class, null);
		// Logged out, LeftMoneyActivity finishes at once and starts login.
		assertTrue(guest.isFinishing());
		started(LoginActivity.class);
		login("13800000001");
		WalletActivity wallet = open(WalletActivity.class, null);
		// User 1 starts with 50000 points and 500.0 in change, and later tests count from these
		// figures.
		waitFor(() -> text(wallet, R.id.accountscore).equals("50000"));
		assertEquals("500.0", text(wallet, R.id.sparechange));
		assertEquals("13800000001", text(wallet, R.id.tv_username));
		click(wallet, R.id.wallet_zhuanzhang);
		assertEquals("转账功能暂时关闭", latestToast());
		click(wallet, R.id.wallet_details);
		WalletDetailsActivity details = follow(nextStarted());
		PullToRefreshListView list = details.findViewById(R.id.tudi_listview);
		// The first page holds ten records. One pull up adds an eleventh, and the next finds
		// nothing more and leaves eleven.
		waitFor(() -> rows(list) == 10);
		assertEquals("收到小红的转账", ((WalletDetails) row(list, 0)).getName());
		details.onPullUpToRefresh(list);
		waitFor(() -> rows(list) == 11);
		assertEquals("2016-04-01 10:00:00", ((WalletDetails) row(list, 10)).getAddtime());
		details.onPullUpToRefresh(list);
		waitFor(() -> "没有更多数据".equals(latestToast()));
		assertEquals(11, rows(list));

		LeftMoneyActivity left = open(LeftMoneyActivity.class, null);
		assertEquals("13800000001", text(left, R.id.tv_username));
		click(left, R.id.rl_additem);
		// Adding a bank card is refused in a dialog.
		assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "暂不支持绑定银行卡"));
		assertTrue(shows(screen(open(ActivityIntegral.class, null)), "我的积分"));
	}

	@Test
	public void bankWithdrawalSendsTheFormWithTheSmsCode() {
		login("13800000001");
		WalletActivity wallet = open(WalletActivity.class, null);
		waitFor(() -> text(wallet, R.id.sparechange).equals("500.0"));
		click(wallet, R.id.wallet_tixian);
		AdvanceActivity advance = follow(nextStarted());
		assertEquals("零钱余额   ￥：500.0", text(advance, R.id.money));
		Spinner province = advance.findViewById(R.id.spinner2);
		Spinner city = advance.findViewById(R.id.spinner3);
		// The form opens on its first province and that province's first district. Selecting
		// province index 10 and idling lets the province listener refill the city spinner.
		assertEquals("重庆市", ((CityItem) province.getSelectedItem()).getName());
		assertEquals("渝中区", ((CityItem) city.getSelectedItem()).getName());
		province.setSelection(10);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("江苏省", ((CityItem) province.getSelectedItem()).getName());
		assertEquals("南京市", ((CityItem) city.getSelectedItem()).getName());
		((Spinner) advance.findViewById(R.id.spinner1)).setSelection(2);
		type(advance, R.id.advance_money_et, "100");
		type(advance, R.id.advance_number_et, "6222021234567890123");
		type(advance, R.id.advance_name_et, "王明");
		click(advance, R.id.advance_submit_but);
		// The submit opens the SMS confirm screen; its intent is kept so that the result can be
		// handed back to the form.
		Intent ask = nextStarted();
		ActivityRePay repay = follow(ask);
		assertEquals("提现金额：100 元", text(repay, R.id.one));
		click(repay, R.id.bt_send_code);
		waitFor(() -> "验证码已发送".equals(latestToast()));
		// smsCode returns the code the backend sent this phone for type "3", the withdrawal code.
		type(repay, R.id.et_code, smsCode("13800000001", "3"));
		click(repay, R.id.submit_but);
		// The confirm screen's result is passed back by hand, and the form then shows the summary
		// dialog.
		shadowOf(advance).receiveResult(ask, shadowOf(repay).getResultCode(), shadowOf(repay).getResultIntent());
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The summary joins the typed fields with the bank picked at spinner1 index 2 and the
		// region picked above.
		assertEquals("姓名：王明\n卡号：6222021234567890123\n开户行：建设银行\n地区：江苏省南京市\n金额：100",
				shadowOf(confirm).getMessage().toString());
		// The neutral button sends the withdrawal; 500.0 less 100 leaves the 400.0 checked below.
		press(DialogInterface.BUTTON_NEUTRAL);
		waitFor(advance::isFinishing);
		assertEquals("提取成功", latestToast());
		WalletActivity after = open(WalletActivity.class, null);
		waitFor(() -> text(after, R.id.sparechange).equals("400.0"));
	}

	@Test
	public void earningsWithdrawalIsConfirmedOnTheKeypad() {
		login("13800000001");
		UserWithdrawalActivity form = open(UserWithdrawalActivity.class, null);
		// User 1's earnings balance is 320.5, so withdrawing 100 leaves the 220.5 checked at the
		// end.
		waitFor(() -> text(form, R.id.tv_moery).equals("当前余额320.5元"));
		click(form, R.id.et_city);
		Intent pick = nextStarted();
		CityListActivity cities = follow(pick);
		ListView list = cities.findViewById(R.id.lv_city);
		assertEquals("北京市", list.getItemAtPosition(0));
		// Position 0 is 北京市; the pick comes back through receiveResult and fills the city field.
		list.performItemClick(null, 0, 0);
		shadowOf(form).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertEquals("北京市", text(form, R.id.et_city));
		((Spinner) form.findViewById(R.id.spinner_bank)).setSelection(1);
		// Idle runs the bank spinner's listener; index 1 appears as 中国银行 in the summary popup.
		shadowOf(Looper.getMainLooper()).idle();
		type(form, R.id.et_name, "王明");
		type(form, R.id.et_account, "6222021234567890123");
		type(form, R.id.et_money, "100");
		click(form, R.id.bt_submit);
		PopupWindow info = popup();
		assertTrue(shows(info.getContentView(), "中国银行") && shows(info.getContentView(), "100.0"));
		// Confirming the summary asks for an SMS code, closes the summary and opens the keypad
		// popup.
		info.getContentView().findViewById(R.id.countersign).performClick();
		waitFor(() -> "请输入短信中的验证码".equals(latestToast()));
		assertFalse(info.isShowing());
		PopupWindow keypad = popup();
		// Each digit of the code issued for the draw is pressed; the request goes out on the sixth
		// digit, with no separate submit button.
		for (char c : smsCode("draw", "1").toCharArray())
			keypad.getContentView().findViewById(KEYS[c - '0']).performClick();
		waitFor(() -> "提现申请已提交".equals(latestToast()));
		assertFalse(keypad.isShowing());
		UserWithdrawalActivity again = open(UserWithdrawalActivity.class, null);
		waitFor(() -> text(again, R.id.tv_moery).equals("当前余额220.5元"));
	}

	@Test
	public void transferToAFoundUserMovesTheChange() {
		login("13800000001");
		Activityvirement find = open(Activityvirement.class, null);
		PullToRefreshListView list = find.findViewById(R.id.lv_lists);
		// Before any search the list shows the transfer history, with one earlier receiver,
		// 13800000003.
		waitFor(() -> rows(list) == 1);
		assertEquals("13800000003", ((moneyHistory) row(list, 0)).username);
		shadowOf(find).setCurrentFocus(find.findViewById(R.id.et_seacher));
		type(find, R.id.et_seacher, "老");
		click(find, R.id.iv_seacher);
		waitFor(() -> text(find, R.id.tv_history).equals("搜索结果"));
		CatalogueJobsTest.pull(list, false);
		// A second page of the search results finds nothing more.
		waitFor(() -> "没有更多数据".equals(latestToast()));
		type(find, R.id.et_seacher, "小红");
		click(find, R.id.iv_seacher);
		waitFor(() -> "13800000002".equals(((moneyHistory) row(list, 0)).username));
		assertEquals(1, rows(list));
		// Position 1 is taken as the single found user, past the list's header.
		list.getRefreshableView().performItemClick(null, 1, 0);
		PaytoUserActivity pay = follow(nextStarted());
		assertEquals("李红", text(pay, R.id.tv_name));
		assertEquals("13800000002", text(pay, R.id.tv_phone));
		String code = sendCode(pay);
		// Sending the code also started EcodeService; the service is built and started here with
		// that intent, because Robolectric does not run started services by itself.
		Intent countdown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(EcodeService.class, countdown).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After one second the button counts down and is disabled; after the full 60 seconds it is
		// enabled again with its first label.
		assertEquals("59秒后重发", text(pay, R.id.tv_getcode));
		assertFalse(pay.findViewById(R.id.tv_getcode).isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertEquals("发送验证码", text(pay, R.id.tv_getcode));
		assertTrue(pay.findViewById(R.id.tv_getcode).isClickable());
		type(pay, R.id.et_money, "100");
		type(pay, R.id.et_beizhu, "午饭");
		type(pay, R.id.et_code, code);
		click(pay, R.id.btn_queren);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The success toast is already shown while the dialog is open, and EcodeService has been
		// stopped by then.
		assertEquals("成功转账100.00元零钱给小红", latestToast());
		assertEquals(EcodeService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		// The positive button goes on to the wallet, where 500.0 less 100 shows as 400.0.
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(pay::isFinishing);
		WalletActivity wallet = follow(nextStarted());
		waitFor(() -> text(wallet, R.id.sparechange).equals("400.0"));
	}

	@Test
	public void cardNumberAndAmountChecks() {
		login("13800000001");
		UserScore score = new UserScore();
		score.setSparechange(500f);
		AdvanceActivity advance = open(AdvanceActivity.class, new Intent().putExtra("bean", score));
		// Each case is amount, card number, name and the expected toast. The checks run in field
		// order, so only the first faulty field is reported. Card numbers of 15 and 20 digits are
		// refused, and no case may start the confirm screen.
		String[][] cases = { { "", "", "王明", "提现金额不能为空" }, { "100", "", "王明", "银行卡号不能为空" },
				{ "100", "622202123456789", "王明", "请输入合法的银行卡号" },
				{ "100", "62220212345678901234", "王明", "请输入合法的银行卡号" },
				{ "100", "6222021234567890", "", "开户人姓名不能为空" } };
		for (String[] c : cases) {
			type(advance, R.id.advance_money_et, c[0]);
			type(advance, R.id.advance_number_et, c[1]);
			type(advance, R.id.advance_name_et, c[2]);
			click(advance, R.id.advance_submit_but);
			assertEquals(c[3], latestToast());
			assertNull(nextStarted());
		}
		// 16 digits pass; an amount above the change passes here but the backend refuses it
		type(advance, R.id.advance_name_et, "王明");
		// After the loop the card field still holds the 16-digit number from the last case; 600 is
		// more than the 500 change set in the bean.
		type(advance, R.id.advance_money_et, "600");
		click(advance, R.id.advance_submit_but);
		Intent ask = nextStarted();
		ActivityRePay repay = follow(ask);
		click(repay, R.id.bt_send_code);
		waitFor(() -> "验证码已发送".equals(latestToast()));
		// A RESULT_OK carrying the withdrawal code goes straight to the form, without submitting
		// the confirm screen. The backend refuses the amount, and no summary dialog appears.
		shadowOf(advance).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("code", smsCode("13800000001", "3")));
		waitFor(() -> "服务器出错，请稍后...".equals(latestToast()));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		UserWithdrawalActivity form = open(UserWithdrawalActivity.class, null);
		waitFor(() -> text(form, R.id.tv_moery).equals("当前余额320.5元"));
		// 320.6 is 0.1 above the 320.5 balance, and "." does not parse as an amount; neither case
		// opens the summary popup.
		submit(form, "320.6");
		assertEquals("您的余额不足", latestToast());
		type(form, R.id.et_money, ".");
		click(form, R.id.bt_submit);
		assertEquals("请输入正确的提现金额", latestToast());
		assertNull(popup());

		PaytoUserActivity pay = open(PaytoUserActivity.class, new Intent().putExtra("id", "2"));
		// settle lets the screen's opening requests answer first, since the checks below compare
		// against the loaded change and points.
		settle();
		// In change mode, zero is refused, 500.01 is 0.01 over the 500 change, and "." is not a
		// number.
		String[][] amounts = { { "0", "输入的金额不能为0" }, { "500.01", "零钱不足" }, { ".", "请输入正确的金额" } };
		for (String[] a : amounts) {
			type(pay, R.id.et_money, a[0]);
			type(pay, R.id.et_code, "123456");
			click(pay, R.id.btn_queren);
			assertEquals(a[1], latestToast());
		}
		// tv_jifen switches to points: a fractional 1.5 is refused, and 50001 is one point over
		// the 50000 held.
		click(pay, R.id.tv_jifen);
		type(pay, R.id.et_money, "1.5");
		click(pay, R.id.btn_queren);
		assertEquals("请输入正确的金额", latestToast());
		type(pay, R.id.et_money, "50001");
		click(pay, R.id.btn_queren);
		assertEquals("积分不足", latestToast());
		// With the code emptied, the blank check fires even though an amount is set.
		type(pay, R.id.et_code, "");
		click(pay, R.id.btn_queren);
		assertEquals("金额或验证码不能为空", latestToast());
	}

	@Test
	public void onlyTheSentSmsCodeIsAccepted() {
		login("13800000001");
		ActivityRePay repay = open(ActivityRePay.class,
				new Intent().putExtra("type", 3).putExtra("title", "提现确认").putExtra("titlePromt", "x"));
		// Submitting before any code was sent is refused as empty.
		click(repay, R.id.submit_but);
		assertEquals("验证码为空", latestToast());
		click(repay, R.id.bt_send_code);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// One second after sending, the button reads 59 s.
		assertEquals("59 s", text(repay, R.id.bt_send_code));
		waitFor(() -> "验证码已发送".equals(latestToast()));
		String withdrawCode = smsCode("13800000001", "3");

		UserWithdrawalActivity form = open(UserWithdrawalActivity.class, null);
		waitFor(() -> text(form, R.id.tv_moery).equals("当前余额320.5元"));
		submit(form, "20");
		popup().getContentView().findViewById(R.id.countersign).performClick();
		waitFor(() -> "请输入短信中的验证码".equals(latestToast()));
		String drawn = smsCode("draw", "1");
		// The last digit is swapped for another (9 becomes 0, any other digit becomes 9), so
		// 123459 becomes 123450, and the code is surely wrong.
		String wrong = drawn.substring(0, 5) + (drawn.charAt(5) == '9' ? '0' : '9');
		PopupWindow keypad = popup();
		TextView typed = keypad.getContentView().findViewById(R.id.etInput);
		for (char c : wrong.toCharArray())
			keypad.getContentView().findViewById(KEYS[c - '0']).performClick();
		waitFor(() -> "提现失败".equals(latestToast()));
		// A wrong code keeps the keypad open. back_input deletes the last digit and leaves five,
		// and pressing the right last digit then submits.
		assertTrue(keypad.isShowing());
		keypad.getContentView().findViewById(R.id.back_input).performClick();
		assertEquals(drawn.substring(0, 5), typed.getText().toString());
		keypad.getContentView().findViewById(KEYS[drawn.charAt(5) - '0']).performClick();
		waitFor(() -> "提现申请已提交".equals(latestToast()));

		// a transfer takes only the code sent for transfers
		PaytoUserActivity pay = open(PaytoUserActivity.class, new Intent().putExtra("id", "2"));
		String transferCode = sendCode(pay);
		type(pay, R.id.et_money, "10");
		// The withdrawal code is offered to the transfer; if it happens to equal the transfer
		// code, 000000 is sent instead so the code stays wrong. The transfer must fail: no dialog
		// appears and the change stays 500.0.
		type(pay, R.id.et_code, withdrawCode.equals(transferCode) ? "000000" : withdrawCode);
		click(pay, R.id.btn_queren);
		settle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		WalletActivity wallet = open(WalletActivity.class, null);
		waitFor(() -> text(wallet, R.id.sparechange).equals("500.0"));
	}

	@Test
	public void earningsFormWhoseBalanceFailedToLoadRefusesSubmit() {
		login("13800000001");
		server.stop();
		UserWithdrawalActivity form = open(UserWithdrawalActivity.class, null);
		waitFor(() -> !form.isShowingLoadDialog());
		submit(form, "20");
		assertEquals("数据加载失败", latestToast());
		assertNull(popup());
	}

	@Test
	public void pullingTheTransferHistoryKeepsIt() {
		login("13800000001");
		Activityvirement find = open(Activityvirement.class, null);
		PullToRefreshListView list = find.findViewById(R.id.lv_lists);
		waitFor(() -> rows(list) == 1);
		// Pulling the unsearched history leaves the same single row in place and stops the
		// spinner.
		CatalogueJobsTest.pull(list, false);
		settle();
		assertFalse(list.isRefreshing());
		assertEquals("13800000003", ((moneyHistory) row(list, 0)).username);
	}

	@Test
	public void aFailedPullOfFoundUsersEnds() {
		login("13800000001");
		Activityvirement find = open(Activityvirement.class, null);
		PullToRefreshListView list = find.findViewById(R.id.lv_lists);
		shadowOf(find).setCurrentFocus(find.findViewById(R.id.et_seacher));
		type(find, R.id.et_seacher, "老");
		click(find, R.id.iv_seacher);
		waitFor(() -> text(find, R.id.tv_history).equals("搜索结果"));
		server.stop();
		// With the server stopped, pulling the search results must still stop the spinner and
		// close the load dialog.
		CatalogueJobsTest.pull(list, false);
		waitFor(() -> !list.isRefreshing());
		assertFalse(find.isShowingLoadDialog());
	}

	@Test
	public void walletDetailsThatFailToLoadCloseTheDialog() {
		login("13800000001");
		server.stop();
		WalletDetailsActivity details = open(WalletDetailsActivity.class, null);
		// With the server stopped, the details screen reports that there is no data and closes its
		// load dialog.
		waitFor(() -> "暂无数据".equals(latestToast()));
		assertFalse(details.isShowingLoadDialog());
	}

	@Test
	public void aFailedPullUpOfWalletDetailsIsAskedAgain() throws Exception {
		login("13800000001");
		WalletDetailsActivity details = open(WalletDetailsActivity.class, null);
		PullToRefreshListView list = details.findViewById(R.id.tudi_listview);
		waitFor(() -> rows(list) == 10);
		server.stop();
		details.onPullUpToRefresh(list);
		waitFor(() -> "暂无数据".equals(latestToast()));
		// After one failed pull up, a second pull up with the server back still brings the
		// eleventh record, so the failure did not skip that page.
		restartServer();
		details.onPullUpToRefresh(list);
		waitFor(() -> rows(list) == 11);
	}

	@Test
	public void aPointsTransferMovesPointsToTheReceiver() {
		login("13800000001");
		PaytoUserActivity pay = open(PaytoUserActivity.class, new Intent().putExtra("id", "2"));
		String code = sendCode(pay);
		click(pay, R.id.tv_jifen);
		type(pay, R.id.et_money, "1000");
		type(pay, R.id.et_code, code);
		click(pay, R.id.btn_queren);
		// Sending 1000 points leaves user 1 with 49000 points and the change untouched; the
		// history then lists user 2 first, above the earlier receiver.
		waitFor(() -> "成功转账1000.00积分给小红".equals(latestToast()));
		WalletActivity mine = open(WalletActivity.class, null);
		waitFor(() -> text(mine, R.id.accountscore).equals("49000"));
		assertEquals("500.0", text(mine, R.id.sparechange));
		Activityvirement history = open(Activityvirement.class, null);
		PullToRefreshListView list = history.findViewById(R.id.lv_lists);
		waitFor(() -> rows(list) == 2);
		assertEquals("13800000002", ((moneyHistory) row(list, 0)).username);

		// User 2 now shows 1100 points and 5.0 in change, and their newest record is the incoming
		// 1000 points.
		login("13800000002");
		WalletActivity theirs = open(WalletActivity.class, null);
		waitFor(() -> text(theirs, R.id.accountscore).equals("1100"));
		assertEquals("5.0", text(theirs, R.id.sparechange));
		click(theirs, R.id.wallet_details);
		WalletDetailsActivity details = follow(nextStarted());
		PullToRefreshListView records = details.findViewById(R.id.tudi_listview);
		waitFor(() -> rows(records) == 2);
		assertEquals("收到小明的转账", ((WalletDetails) row(records, 0)).getName());
		assertEquals("+1000积分", ((WalletDetails) row(records, 0)).getMonetaryShow());
	}

	/** Asks for the transfer code, waits for every reply and returns the code the SMS carried. */
	private String sendCode(PaytoUserActivity pay) {
		click(pay, R.id.tv_getcode);
		// Type "4" is the transfer code, kept apart from the withdrawal code of type "3"; settle
		// then waits until the send request has answered.
		String code = smsCode("13800000001", "4");
		settle();
		return code;
	}

	/** Waits until no request of the app is on its way, then runs the replies it posted. */
	private static void settle() {
		// Every thread's stack is searched for frames of AsyncWebservice classes, and startsWith
		// also matches its nested classes such as AsyncWebservice$1. Once none remain, idle runs
		// the replies posted to the main looper.
		waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(java.util.Arrays::stream)
				.noneMatch(e -> e.getClassName().startsWith("com.lorverix.company.webservice.AsyncWebservice")));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int rows(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		// Header and footer views are not data rows, and a list with no adapter counts as empty;
		// 12 items with one header and one footer, for example, give 10.
		return lv.getAdapter() == null ? 0 : lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static Object row(PullToRefreshListView list, int i) {
		ListView lv = list.getRefreshableView();
		// Shifts by the header count so that index 0 is the first data row.
		return lv.getItemAtPosition(i + lv.getHeaderViewsCount());
	}

	/** Fills the earnings withdrawal form with an amount and submits it. */
	private static void submit(UserWithdrawalActivity form, String money) {
		// City, name and a 16-digit card number are fixed, so only the amount varies between
		// callers.
		type(form, R.id.et_city, "北京市");
		type(form, R.id.et_name, "王明");
		type(form, R.id.et_account, "6222021234567890");
		type(form, R.id.et_money, money);
		click(form, R.id.bt_submit);
	}
}
