/*
 * Checks that ParcelableUtil writes an object's fields into a Parcel and that the CREATOR it gives
 * for the class reads them back. The test uses an Item whose static serialVersionUID comes before
 * its instance fields.
 */
package com.xr.mobile.util;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelableUtilTest {

	public static class Item {
		/**
		 * Sits before name and count on purpose: if the constant upset the reading, those two
		 * fields would come back wrong.
		 */
		private static final long serialVersionUID = 1L;
		private String name;
		private int count;
	}

	/** A class constant is written like any field; the fields after it still come back. */
	@Test
	public void fieldsAfterAConstantComeBack() {
		Item item = new Item();
		item.name = "二手书";
		item.count = 3;
		Parcel parcel = Parcel.obtain();
		ParcelableUtil.writeToParcel(item, parcel, 0);
		// Rewinds to the start, or reading would begin where writing ended.
		parcel.setDataPosition(0);

		Item back = (Item) ParcelableUtil.CREATOR(Item.class).createFromParcel(parcel);

		assertEquals("二手书", back.name);
		assertEquals(3, back.count);
		parcel.recycle();
	}
}
