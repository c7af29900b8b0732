/*
 * Builds a slide-up answer-sheet panel that lists the exam's questions in sections, each a grid of
 * numbered cells. showView must run first. It stores the ExamView and inflates one section per
 * ExamCarBean, keeping each grid's adapter so showExamAnswerView can refresh the answered styling
 * each time the panel opens. Tapping a cell moves the ExamView's pager to that question and hides
 * the panel, and so does the close button. Showing and hiding also update the ExamView's open flag
 * and the selected state of the top bar's answer button.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamQuestionBean;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.qdg.mlds.business.main.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 整卷答案界面
 */
public class ExamAnswerView extends RelativeLayout implements View.OnClickListener{

    private Context mContext;
    protected LayoutInflater inflater;
    private LinearLayout addCarView;
    private View answerCloseBtn;
    /**
     * Set only by showView. showExamAnswerView and hideExamAnswerView dereference it, so neither
     * may run before showView.
     */
    private ExamView examView;
    /**
     * Holds one adapter per section that showView added, so showExamAnswerView can redraw every
     * grid.
     */
    private List<ExamItemGridAdapter> adapters;

    public ExamAnswerView(Context context) {
        this(context, null);
    }

    public ExamAnswerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamAnswerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        inflater=LayoutInflater.from(context);
        // Attaches the layout to this view, so the findViewById calls below search its children.
        inflater.inflate(R.layout.common_exam_pager_answer_view, this, true);
        addCarView = (LinearLayout) findViewById(R.id.addCarView);
        this.answerCloseBtn = findViewById(R.id.answerCloseBtn);
        answerCloseBtn.setOnClickListener(this);
        adapters = new ArrayList<ExamItemGridAdapter>();
    }

    /**
     * Each call appends sections and adapters without clearing addCarView or adapters, so calling
     * it twice lists every section twice.
     */
    public void showView(ExamView examView, List<ExamCarBean> carBeans){
        this.examView = examView;

        for (final ExamCarBean examCarBean: carBeans){
            // Passing this as the parent with attach set to false lets the item's layout params
            // resolve; the row is attached to addCarView at the end of the loop.
            View baseView = inflater.inflate(R.layout.common_exam_pager_answer_car_item, this, false);
            TextView txtIndex = (TextView) baseView.findViewById(R.id.txtIndex);
            GridView gridView = (GridView) baseView.findViewById(R.id.itemGridview);
            txtIndex.setText(examCarBean.getTypeName());
            // Declared final so the click listener can index it. A grid position maps straight to
            // this list because the adapter was built from the same list.
            final List<ExamQuestionBean> examPagerBeans = examCarBean.getExamBeans();
            ExamItemGridAdapter adapter = new ExamItemGridAdapter(mContext,examPagerBeans);
            gridView.setAdapter(adapter);
            adapters.add(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Navigation uses the question's my_id, not the grid position, then the sheet
                    // closes.
                    ExamAnswerView.this.examView.getExamViewPager().setCurrentExamPager(examPagerBeans.get(position).getMy_id());
                    hideExamAnswerView();
                }
            });
            addCarView.addView(baseView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.answerCloseBtn:
                hideExamAnswerView();
                break;
            default:
                break;
        }
    }

    /**
     * Binds one cell per ExamQuestionBean. The cell text is the number stored by setIndex, which
     * ExamController.getExamQuestionData assigns across all groups. For example, with three type
     * "1" questions the first type "2" cell reads 4. Answered questions get the orange-line
     * drawable and color; the rest get the plain item drawable and the brief color.
     */
    class ExamItemGridAdapter extends SimpleBaseAdapter{

        public ExamItemGridAdapter(Context context, List<ExamQuestionBean> items) {
            super(context, items);
        }

        @Override
        public int getLayout() {
            return R.layout.common_exam_pager_answer_car_choose_item;
        }

        @Override
        public void initEvent(Object object) {
            ExamQuestionBean bean = (ExamQuestionBean) object;
            TextView optionView = TextView(R.id.txtItem);
            optionView.setText(String.valueOf(bean.getIndex()));
            if (bean.isAnswered()) {
                optionView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_btn_orang_line_pre));
                optionView.setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));
            }else {
                optionView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_exam_pager_answer_car_item));
                optionView.setTextColor(ResourceUtils.getColor(R.color.brief_color));
            }
        }

    }

    /**
     * Pushes the visibility to each direct child before applying it to the panel itself, so the
     * children change state together with the panel.
     */
    @Override
    public void setVisibility(int visibility) {
        for (int i=0;i<getChildCount();i++){
            View item = getChildAt(i);
            if (item != null) {
                item.setVisibility(visibility);
            }
        }
        super.setVisibility(visibility);
    }

    public void showExamAnswerView(){
        examView.setOpenExamAnswerView(true);
        examView.getExamTopView().getAnswerBtn().setSelected(true);

        InputMethodManagerUtils.hideSoftInput(mContext, ExamAnswerView.this);

        // Rebinding each grid here picks up answers given since the sheet was last open.
        for (ExamItemGridAdapter adapter:adapters){
            adapter.notifyDataSetChanged();
        }


        // Starts one panel height below its resting place and ends at offset 0, so the panel
        // slides up into view.
        TranslateAnimation anim = new TranslateAnimation(0, 0, getHeight(), 0);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(300);
        anim.setFillAfter(false);
        // Made visible before the animation starts so the slide is drawn. With fillAfter false the
        // view stays at its laid-out position once the animation ends.
        setVisibility(View.VISIBLE);
        startAnimation(anim);

    }

    public void hideExamAnswerView(){
        examView.setOpenExamAnswerView(false);
        examView.getExamTopView().getAnswerBtn().setSelected(false);

        // Moves from its resting place down by its own height.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, getHeight());
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(300);
        anim.setFillAfter(false);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is applied only once the slide ends. Setting it earlier would hide the
                // panel before it moves, and with fillAfter false the panel would otherwise snap
                // back into view.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        startAnimation(anim);
    }
}
