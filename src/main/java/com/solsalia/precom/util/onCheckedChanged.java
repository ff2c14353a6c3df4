package com.solsalia.precom.util;

/**
 * 设置回调
 */
public interface onCheckedChanged {
  /**
   * Called when an item's checked state changes, with its position and new state.
   */
  public  void getChoiceData(int position, boolean isChecked);//选中或取消 得到是那一项 已经是否被选中
}
