package unnamed;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.eltevia.tappplace.ui.widget.TappGridListView;

/**
 * top padding 애니메이션 클래스
 *
 */
public class PaddingAnimation extends Animation {
    final TappGridListView gridView;
    private int startPadding; // 애니메이션 시작시의 top padding
    private int endPadding; // 애니메이션 종료시의 top padding
    private ViewGroup target; // top padding이 적용될 대상 ViewGroup 객체
    private DragListener listener; // 애니메이션 진행 중 top padding 변화를 전달받는 리스너

    public PaddingAnimation(TappGridListView gridView, int startPadding, int endPadding,
            ViewGroup target, DragListener listener) {
        this.gridView = gridView;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        this.target = target;
        this.listener = listener;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear blend: from 0 to 120 at time 0.5 gives a top padding of 60.
        float finalTop = (endPadding - startPadding) * interpolatedTime + startPadding;

        target.setPadding(target.getPaddingLeft(), (int) finalTop, target.getPaddingRight(),
                target.getPaddingBottom());

        if (listener != null) {
            // The second value is progress against the refresh height, so 60 over a 120 refresh
            // height reports 0.5.
            listener.onScrolled(finalTop, finalTop / TappGridListView.getPullLimit(gridView));
        }
    }
}
