package cn.belletro.baseframe.widget.layoutmanage;

/**
 * Callbacks set through ViewPagerLayoutManager.setOnPageChangeListener. With a null listener none
 * of them fire.
 */
public interface PageStateListener {


    void onFirstPageAttached();//子项被添加且当前只有一个子项时触发

     /**
     *
     * @param page 停止滚动时所在的位置
     * @param bottom 是否是最后一项
     */
    void onPageSelected(int page, boolean bottom);


    /**

     * @param bottom    被移出时滚动偏移量是否不小于0
     * @param pos         被移出item的pos位置
     */
    void onPageReleased(boolean bottom, int pos);

}
