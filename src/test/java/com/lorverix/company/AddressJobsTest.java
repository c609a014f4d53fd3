package com.lorverix.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.lorverix.company.activity.AddAddressActivity;
import com.lorverix.company.activity.AddressManager;
import com.lorverix.company.activity.GoodAddressActivity;
import com.lorverix.company.activity.GoodsAddressActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Addresses chosen, managed (default, delete), added and edited; bad phones refused. */
public class AddressJobsTest extends AppTestBase {

	@Test
	public void addressesAreManagedAddedAndEdited() {
		loginAs("13800000001", "123456");
		Activity choose = open(GoodAddressActivity.class, null);
		click(choose, R.id.tv_guanli);
		Activity manager = follow(started(AddressManager.class));
		ListView list = (ListView) manager.findViewById(R.id.lv_address);
		waitFor(() -> shows(list, "北京市海淀区中关村大街27号"));

		View second = row(list, "中关村大街27号");
		assertFalse(second.findViewById(R.id.tv_defult).isSelected());
		click(second, R.id.tv_defult);
		waitFor(() -> "设置成功".equals(latestToast()));
		assertTrue(row(list, "中关村大街27号").findViewById(R.id.tv_defult).isSelected());

		click(row(list, "中关村大街27号"), R.id.tv_editor);
		Activity edit = follow(started(AddAddressActivity.class));
		assertTrue(shows(screen(edit), "编辑地址"));
		type(edit, R.id.tv_detiladdress, "北京市海淀区知春路1号");
		click(edit, R.id.tv_save);
		assertTrue(edit.isFinishing());
		waitFor(() -> call("addressList.du?userID=1").contains("知春路1号"));

		click(manager, R.id.tv_add);
		Activity add = follow(started(AddAddressActivity.class));
		assertTrue(shows(screen(add), "添加地址"));
		type(add, R.id.tv_name, "王刚");
		type(add, R.id.tv_detiladdress, "北京市西城区金融街5号");
		type(add, R.id.tv_number, "2380000000");
		click(add, R.id.tv_save);
		assertEquals("输入有误，请检查", latestToast());
		assertFalse(add.isFinishing());
		type(add, R.id.tv_number, "13900000005");
		click(add, R.id.tv_save);
		assertTrue(add.isFinishing());
		waitFor(() -> call("addressList.du?userID=1").contains("金融街5号"));

		click(row(list, "建国路88号"), R.id.tv_delete);
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "删除成功".equals(latestToast()));
		assertFalse(shows(list, "建国路88号"));

		ListView again = (ListView) open(AddressManager.class, null).findViewById(R.id.lv_address);
		waitFor(() -> shows(again, "知春路1号") && shows(again, "金融街5号"));
		assertFalse(shows(again, "中关村大街27号") || shows(again, "建国路88号"));
		assertTrue(row(again, "知春路1号").findViewById(R.id.tv_defult).isSelected());
	}

	@Test
	public void addressFormAddsAndLongPressDeletes() {
		loginAs("13800000001", "123456");
		// The pay screens open it when the address list fails; the user page's tv_address entry has no view.
		Activity form = open(GoodsAddressActivity.class, null);
		ListView list = (ListView) form.findViewById(R.id.lv_address);
		waitFor(() -> shows(list, "中关村大街27号"));
		type(form, R.id.et_name, "李四");
		type(form, R.id.et_phone, "1390000000");
		type(form, R.id.et_detailed_address, "北京市东城区东单北大街10号");
		click(form, R.id.bt_save);
		assertEquals("输入有误，请检查", latestToast());
		type(form, R.id.et_phone, "13900000006");
		click(form, R.id.bt_save);
		waitFor(() -> shows(list, "东单北大街10号"));
		assertEquals("", text(form, R.id.et_phone));

		View row = row(list, "中关村大街27号");
		int pos = list.getPositionForView(row);
		list.getOnItemLongClickListener().onItemLongClick(list, row, pos, pos);
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "删除成功".equals(latestToast()) && !shows(list, "中关村大街27号"));
		assertTrue(shows(list, "东单北大街10号"));
		assertFalse(call("addressList.du?userID=1").contains("中关村大街27号"));
	}

	/** A save that the backend refuses, or that the network drops, is told to the user. */
	@Test
	public void failedSavesAreShown() {
		loginAs("13800000001", "123456");
		Activity manager = open(AddressManager.class, null);
		ListView list = (ListView) manager.findViewById(R.id.lv_address);
		waitFor(() -> shows(list, "中关村大街27号"));
		click(row(list, "中关村大街27号"), R.id.tv_editor);
		Activity edit = follow(started(AddAddressActivity.class));
		call("deleteAddress.du?addressID=2");
		click(edit, R.id.tv_save);
		waitFor(() -> "保存失败".equals(latestToast()));

		click(manager, R.id.tv_add);
		Activity add = follow(started(AddAddressActivity.class));
		type(add, R.id.tv_name, "王刚");
		type(add, R.id.tv_detiladdress, "北京市西城区金融街5号");
		type(add, R.id.tv_number, "13900000005");
		server.stop();
		ShadowToast.reset();
		click(add, R.id.tv_save);
		waitFor(() -> "保存失败".equals(latestToast()));
	}

	private static void click(View row, int id) {
		assertTrue(row.findViewById(id).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
