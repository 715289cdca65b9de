package com.android.zhixing.widget.wheelview;

/**
 * WheelAdapter interface.
 * 适配器相当重要,模拟一个壳,来显示滚轮的文本元素
 */
public interface WheelAdapter
{

	/**
	 * Number of items the adapter offers to the wheel.
	 */
	int getItemsCount();
	
	/**
	 * 每个滚轮的一个文本元素
	 * @param index the item index
	 * @return the wheel item text or null
	 */
	String getItem(int index);

	int getMaximumLength();
}
