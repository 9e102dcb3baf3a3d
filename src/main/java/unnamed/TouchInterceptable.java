package unnamed;

/**
 * 터치 이벤트 가로채기 여부를 설정/조회하는 인터페이스
 */
public interface TouchInterceptable {
    /**
     * Passing true lets the view take touch events away from its children.
     */
    public void setInterceptTouchEvent(boolean enabled);

    public boolean isTouchInterceptEnabled();

}
