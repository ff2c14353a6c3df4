package com.solsalia.precom.util;

/**
 * 设置回调
 */
public interface onCheckedChanged_news {
  /**
   * Same callback contract as onCheckedChanged, kept separate for news lists.
   */
  public  void getChoiceData(int position, boolean isChecked);//选中或取消 得到是那一项 已经是否被选中
}
