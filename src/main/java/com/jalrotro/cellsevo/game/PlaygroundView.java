/*
 * Main game screen: a FrameLayout that inflates the main layout, holds the cell views, path view,
 * target container and toolbar buttons, and relays touches on the cell container to a ViewModel.
 * Every constructor inflates the layout and registers a one-time global layout listener; on that
 * first layout the theme is applied, the container size goes to Measures and the ViewModel is
 * started, so setViewModel must come before that point. Buttons run Runnable callbacks supplied by
 * the host, and levelComplete chains shrink, clear and start.
 */
package com.jalrotro.cellsevo.game;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.jalrotro.cellsevo.R;
import com.jalrotro.cellsevo.analytics.Analytics;
import com.jalrotro.cellsevo.cheat.Cheats;
import com.jalrotro.cellsevo.game.model.CellData;
import com.jalrotro.cellsevo.game.model.Position;
import com.jalrotro.cellsevo.game.model.TargetCellData;
import com.jalrotro.cellsevo.game.theme.ActiveTheme;
import com.jalrotro.cellsevo.game.theme.Theme;
import com.jalrotro.cellsevo.game.views.CellFactory;
import com.jalrotro.cellsevo.game.views.CellView;
import com.jalrotro.cellsevo.game.views.PathView;
import com.jalrotro.cellsevo.game.views.TargetContainer;
import com.jalrotro.cellsevo.util.BitmapUtil;
import com.jalrotro.cellsevo.util.Gradient;
import com.jalrotro.cellsevo.util.Measures;
import com.jalrotro.cellsevo.util.Shuffle;
import com.jalrotro.cellsevo.util.TypeFaceManager;
import com.jalrotro.cellsevo.util.UI;
import com.jalrotro.cellsevo.util.executor.CounterDelayedExecutor;
import com.jalrotro.cellsevo.util.executor.DelayedExecutor;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public class PlaygroundView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener, View.OnTouchListener {

    private ViewModel viewModel;
    private PathView pathView;
    private TargetContainer targetContainer;
    private TextView hintCountText;
    private TextView titleLabel;
    private TextView levelLabel;
    private Button shareButton;
    /**
     * Each callback starts as an empty Runnable, so its button does nothing instead of throwing
     * until the matching setter supplies one.
     */
    private Runnable showLeaderBoard = () -> {
    };
    private Button leaderBoardButton;
    private Runnable showOptions = () -> {
    };
    private Button donateButton;
    private Button themeButton;
    private Button hintButton;
    private Button levelSelectButton;
    private Button geniusButton;
    private TextView selectionText;
    private TextView levelNumberText;
    private TextView scoreLabel;
    private View topToolbar;
    private View bottomToolbar;
    private Runnable shareScreenshot = () -> {
    };
    private Runnable selectLevel = () -> {
    };
    private Runnable enableGeniusMode = () -> {
    };
    private TextView scoreText;
    private FrameLayout cellContainer;
    /**
     * Cell views currently in cellContainer; used to retheme, shrink and remove them together.
     */
    private Set<CellView> gameObjects = new LinkedHashSet<>();
    private Sounds sounds = new Sounds();
    private boolean touchEnabled = true;
    /**
     * An executor exists from the start so onTouch can stop it even before enableTutorialMode
     * replaces it.
     */
    private CounterDelayedExecutor tutorialExecutor = new CounterDelayedExecutor();
    /**
     * Overshoot with tension 2 makes new cells grow slightly past full size before settling.
     */
    private Interpolator interpolator = new OvershootInterpolator(2);
    private boolean tutorialOn;
    private Runnable buyHintsCallback = () -> {
    };
    /**
     * Set by noMoreHints and cleared by setHintCount; while set, the hint button runs
     * buyHintsCallback instead of showing a hint.
     */
    private boolean noMoreHints;
    /**
     * Start value of the next score animation; it changes only when an animation ends.
     */
    private int currentScore = 0;

    /**
     * All four constructors call addViewTreeObserver, so every creation path inflates the layout
     * and waits for the first layout.
     */
    public PlaygroundView(Context context) {
        super(context);
        addViewTreeObserver();
    }

    public PlaygroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addViewTreeObserver();
    }

    public PlaygroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addViewTreeObserver();
    }

    public PlaygroundView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        addViewTreeObserver();
    }

    public void setBuyHintsCallback(Runnable buyHintsCallback) {
        this.buyHintsCallback = buyHintsCallback;
    }

    public void setShowOptionsCallback(Runnable showOptions) {
        this.showOptions = showOptions;
    }

    public void setShowLeaderBoardCallback(Runnable showLeaderBoard) {
        this.showLeaderBoard = showLeaderBoard;
    }

    public void setScreenshotCallback(Runnable screenshotCallback) {
        this.shareScreenshot = screenshotCallback;
    }

    public void setSelectLevelCallback(Runnable selectLevel) {
        this.selectLevel = selectLevel;
    }

    public void setEnableGeniusModeCallback(Runnable enableGeniusMode) {
        this.enableGeniusMode = enableGeniusMode;
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    //region Touch enabling and disabling
    void enableTouch() {
        touchEnabled = true;
    }

    /**
     * A positive time schedules enableTouch after that many milliseconds; zero or less leaves
     * touch off until enableTouch is called, as drawHintPoints does when its animation finishes.
     */
    void disableTouch(long time) {
        touchEnabled = false;
        if (time > 0)
            postDelayed(this::enableTouch, time);
    }
    //endregion

    private boolean stopSelectionNow = false;

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        if (stopSelectionNow) {
            stopSelectionNow = false;
            return false;
        }

        if (tutorialOn) {
            tutorialExecutor.stop();
        }

        if (!touchEnabled) {
            return false;
        }

        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                System.out.println("Action down");
                // Returning false on ACTION_DOWN tells Android not to deliver the rest of the
                // gesture, so a press where the view model starts nothing gets no move or up
                // events.
                return viewModel.startNewSelectionOrContinue(e.getX(), e.getY());
            case MotionEvent.ACTION_MOVE:
                viewModel.changeSelection(e.getX(), e.getY());
                return true;
            case MotionEvent.ACTION_UP:
                viewModel.stopSelection();
                return true;
        }

        // Other actions, including ACTION_CANCEL, are consumed without telling the view model.
        return true;
    }

    public void stopSelection() {
        stopSelectionNow = true;
    }

    public void drawPoints(List<Position> points) {
        pathView.draw(points);
    }

    /**
     * Touch stays off for the whole path animation and comes back through the completion callback.
     */
    public void drawHintPoints(List<Position> snapPoints) {
        disableTouch(0);
        pathView.drawAnimated(snapPoints, this::enableTouch);
    }

    public void showCurrentSelection(String selection, boolean success) {
        int color = success ? ActiveTheme.get().getTextColor() : ActiveTheme.get().getWrongColor();
        selectionText.setTextColor(color);
        selectionText.setText(selection);
    }

    /**
     * initView runs before the listener is registered, so the views onGlobalLayout touches already
     * exist.
     */
    private void addViewTreeObserver() {
        initView();

        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Global layout fires on every layout pass; removing the listener first makes this setup
        // run once.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);

        applyThemeColors();

        // Runs after layout, so cellContainer has real measured sizes to pass on.
        Measures.perform(cellContainer.getMeasuredWidth(), cellContainer.getMeasuredHeight());

        // The listener is already gone, so without a view model here start is never called
        // automatically and must be called later.
        if (viewModel == null) {
            Log.e("error", "No view model attached, game will not start");
            return;
        }

        start();
    }

    public void start() {
        enableTouch();
        // start is also called from levelComplete and may be called directly, so the sizes are
        // taken again each time before the view model starts.
        Measures.perform(cellContainer.getMeasuredWidth(), cellContainer.getMeasuredHeight());
        viewModel.start();
    }

    /**
     * Starts a looping demo of the tutorial hint: the outer executor is set for no initial delay,
     * infinite repeats and a 3200 ms delay, and each run flashes the hint cells one by one 500 ms
     * apart through a nested executor while the path through their snap points is drawn animated.
     */
    public void enableTutorialMode() {
        tutorialOn = true;
        List<CellData> hintCells = viewModel.getTutorialHint();
        List<Position> snapPoints = StreamSupport.stream(hintCells)
                .map(CellData::getSnapPoint)
                .collect(Collectors.toList());
        // The new executor replaces the field so onTouch stops this loop on the first touch.
        tutorialExecutor = new CounterDelayedExecutor();
        tutorialExecutor.setInitialDelay(0);
        tutorialExecutor.infinite();
        tutorialExecutor.setAction(() -> {
            CounterDelayedExecutor executor = new CounterDelayedExecutor();
            executor.setAction(() -> {
                int i = executor.getIteration();
                // The iteration runs from 0 to hintCells.size() - 1, one cell per run.
                if (i != hintCells.size()) {
                    UI.flashView(hintCells.get(i).getCellView());
                }
            });
            executor.setRepeatCount(hintCells.size()).setDelay(500);
            executor.start();
            pathView.drawAnimated(snapPoints, null);
        })
                .setDelay(3200)
                .start();
    }

    public void highlight(CellData cellData, boolean highlight) {
        cellData.getCellView().highlight(highlight);
    }

    private void showHint() {
        // When hints are exhausted the tap goes to buyHintsCallback and no hint is requested from
        // the view model.
        if (noMoreHints) {
            buyHintsCallback.run();
            return;
        }

        viewModel.showHint();
        sounds.playHintSound();
    }

    /**
     * Logs a share event, captures this view through its drawing cache and saves it with
     * BitmapUtil, returning the Uri that call gives back.
     */
    public Uri getScreenshot() {
        Analytics.gameShared();
        setDrawingCacheEnabled(true);
        invalidate();
        Bitmap drawingCache = getDrawingCache();
        // Saved while the cache is still enabled and before the bitmap is recycled.
        Uri image = BitmapUtil.saveImage(getContext(), drawingCache);
        setDrawingCacheEnabled(false);
        drawingCache.recycle();
        return image;
    }

    private void initView() {
        // inflate attaches the main layout to this view, so the findViewById calls below search
        // it.
        inflate(getContext(), R.layout.main, this);

        pathView = findViewById(R.id.pathView);
        pathView.initialize();

        targetContainer = findViewById(R.id.targetContainer);
        cellContainer = findViewById(R.id.cellContainer);
        cellContainer.setOnTouchListener(this);

        geniusButton = findViewById(R.id.geniusButton);
        geniusButton.setTypeface(TypeFaceManager.getInstance().getRegularTypeface());
        // The listeners read the callback fields when clicked, so setters called after
        // construction still take effect.
        geniusButton.setOnClickListener(v -> enableGeniusMode.run());

        levelSelectButton = findViewById(R.id.levelSelectButton);
        levelSelectButton.setTypeface(TypeFaceManager.getInstance().getRegularTypeface());
        levelSelectButton.setOnClickListener(v -> selectLevel.run());

        shareButton = findViewById(R.id.shareButton);
        shareButton.setTypeface(TypeFaceManager.getInstance().getRegularTypeface());
        shareButton.setOnClickListener(v -> shareScreenshot.run());

        donateButton = findViewById(R.id.donateButton);
        donateButton.setTypeface(TypeFaceManager.getInstance().getRegularTypeface());
        donateButton.setOnClickListener(v -> {
            Analytics.optionsShown();
            showOptions.run();
        });

        leaderBoardButton = findViewById(R.id.leaderBoardButton);
        leaderBoardButton.setTypeface(TypeFaceManager.getInstance().getRegularTypeface());
        // The donate and leaderboard buttons both log Analytics.optionsShown before running their
        // callbacks.
        leaderBoardButton.setOnClickListener(v -> {
            Analytics.optionsShown();
            showLeaderBoard.run();
        });

        themeButton = findViewById(R.id.themeButton);
        themeButton.setOnClickListener(v -> {
            // Toggles the shared theme and repaints everything at once.
            ActiveTheme.get().toggle();
            applyThemeColors();
        });
        themeButton.setTypeface(TypeFaceManager.getInstance().getRegularTypeface());

        hintButton = findViewById(R.id.showHintButton);
        hintButton.setTypeface(TypeFaceManager.getInstance().getRegularTypeface());
        hintButton.setOnClickListener(v -> showHint());

        hintCountText = findViewById(R.id.hintCountText);

        selectionText = findViewById(R.id.selectionText);
        // Initial color only; showCurrentSelection later sets the text or wrong color.
        selectionText.setTextColor(ActiveTheme.get().getCorrectColor());
        selectionText.setGravity(Gravity.CENTER);
        selectionText.setTypeface(TypeFaceManager.getInstance().getBoldTypeface());

        scoreText = findViewById(R.id.scoreText);
        scoreText.setTypeface(TypeFaceManager.getInstance().getBoldTypeface());
        // Cheats.prepare installs a click listener, so tapping the score quickly enough grants the
        // cheat.
        Cheats.prepare(scoreText);

        levelNumberText = findViewById(R.id.levelNumberText);
        levelNumberText.setTypeface(TypeFaceManager.getInstance().getBoldTypeface());

        titleLabel = findViewById(R.id.titleLabel);
        levelLabel = findViewById(R.id.levelLabel);
        scoreLabel = findViewById(R.id.scoreLabel);

        levelLabel.setTypeface(TypeFaceManager.getInstance().getRegularTypeface());
        scoreLabel.setTypeface(TypeFaceManager.getInstance().getRegularTypeface());
        titleLabel.setTypeface(TypeFaceManager.getInstance().getBoldTypeface());

        bottomToolbar = findViewById(R.id.bottomToolbar);
        topToolbar = findViewById(R.id.topToolbar);
    }

    /**
     * Repaints backgrounds, text, icons, cells, targets and path from the active theme; it is
     * called on first layout and after every theme toggle.
     */
    private void applyThemeColors() {
        Theme theme = ActiveTheme.get();
        // Child 0 is the first view added to this view, which comes from inflating main in
        // initView.
        getChildAt(0).setBackgroundColor(theme.getBackgroundColor());
        topToolbar.setBackgroundColor(theme.getToolbarColor());
        bottomToolbar.setBackgroundColor(theme.getToolbarColor());

        hintCountText.setBackground(Gradient.createCircle(theme.getCellColor()));

        applyTheme(theme, geniusButton, hintButton, shareButton, donateButton, leaderBoardButton, levelSelectButton, themeButton, titleLabel, scoreLabel, scoreText, hintCountText, levelLabel, levelNumberText);
    }

    /**
     * Text color and a SRC_ATOP tint on each non-null compound drawable go to every passed view;
     * the cells, targets and path are themed once after that loop.
     */
    private void applyTheme(Theme theme, TextView... views) {
        for (TextView view : views) {
            view.setTextColor(theme.getTextColor());
            for (Drawable drawable : view.getCompoundDrawables()) {
                if (drawable != null) {
                    drawable.setColorFilter(theme.getTextColor(), PorterDuff.Mode.SRC_ATOP);
                }
            }
        }

        for (CellView cell : gameObjects)
            cell.applyThemeColors();

        targetContainer.applyThemeColors();
        pathView.applyThemeColors();
    }

    public void preparePlayground() {
        pathView.prepare();
        prepareSelectionText();
    }

    private void prepareSelectionText() {
    }

    public void clearSolutions() {
        targetContainer.clearGameObjects();
    }

    public void removeCell(CellData cellData) {
        CellView cellView = cellData.getCellView();
        // Data without a view is ignored, so removing an undisplayed cell does nothing.
        if (cellView != null) {
            cellContainer.removeView(cellView);
            gameObjects.remove(cellView);
        }
    }

    public void reposition(CellData cellData) {
        // A zero duration moves the view at once to the top-left of its rectangle.
        cellData.getCellView()
                .animate()
                .x(cellData.getRectangle().left)
                .y(cellData.getRectangle().top)
                .setDuration(0)
                .start();
    }

    public void addCell(CellData cellData) {
        CellView cell = CellFactory.createCell(cellData);

        // The data keeps a link to its view, which removeCell, reposition, highlight and the
        // tutorial flash read back.
        cellData.setCellView(cell);

        cellContainer.addView(cell);
        gameObjects.add(cell);

        // Zero duration: place the cell at its rectangle and shrink it to 0.2 scale before it is
        // seen growing.
        cell.animate()
                .x(cellData.getRectangle().left)
                .y(cellData.getRectangle().top)
                .scaleX(0.2f)
                .scaleY(0.2f)
                .setDuration(0)
                .start();

        // Each cell grows back to full scale over Shuffle.range(1, 10) times 100 ms, e.g. a result
        // of 4 gives 400 ms, so cells pop in at different times.
        cell.animate().setDuration(Shuffle.range(1, 10) * 100)
                .scaleX(1)
                .scaleY(1)
                .setInterpolator(interpolator)
                .start();
    }

    public void addTargetCell(TargetCellData targetCellData) {
        targetContainer.addTargetCell(targetCellData);
    }

    public void setTitle(String title) {
        levelNumberText.setText(title);
    }

    public void setHintCount(String count) {
        // Any count clears the no-more-hints state and shows the counter again.
        noMoreHints = false;
        hintCountText.setVisibility(VISIBLE);

        // Sound and flash only on change: from a shown "3" to "4", or from "+" to "5", they play;
        // setting "3" while "3" is shown does not.
        if (!count.equals(hintCountText.getText().toString())) {
            sounds.playBonusSound();
            UI.flashView(hintButton);
        }

        hintCountText.setText(count);
    }

    public void setHintEnabled(boolean enabled) {
        UI.setEnabled(hintButton, enabled);
    }

    public void addSolvedTarget(TargetCellData cellData) {
        targetContainer.solveTarget(cellData);
        sounds.playSolutionComplete();
    }

    public void levelComplete(int elapsed) {
        // Clears the path, blocks touch for 1000 ms, then runs on a DelayedExecutor built with 400
        // the shrink animations, the removal of cells and targets, and start, in that order.
        pathView.prepare();

        disableTouch(1000);

        DelayedExecutor executor = new DelayedExecutor(400);
        executor.addAction(this::playRemoveAnimations);
        executor.addAction(this::clearGameObjects);
        executor.addAction(this::start);
        executor.start();
    }

    private void clearGameObjects() {
        for (View view : gameObjects)
            cellContainer.removeView(view);

        gameObjects.clear();
        targetContainer.clearGameObjects();
    }

    private void playRemoveAnimations() {
        for (View view : gameObjects) {
            // Each cell shrinks to 0.1 scale over its own random multiple of 100 ms, as in
            // addCell.
            view.animate().scaleY(0.1f).scaleX(0.1f).setDuration(Shuffle.range(1, 10) * 100).start();
        }
    }

    public void updateScore(int score) {
        // Counts from currentScore to score over 300 ms, writing every intermediate value, e.g. 10
        // to 25 shows the numbers from 10 up to 25.
        ValueAnimator scoreAnimator = ValueAnimator.ofInt(currentScore, score);
        scoreAnimator.setDuration(300)
                .addUpdateListener(animation -> scoreText.setText(String.valueOf(animation.getAnimatedValue())));
        scoreAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // currentScore moves only here, so a call made while this animation runs starts
                // from the old value again.
                currentScore = score;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        scoreAnimator.setInterpolator(new FastOutSlowInInterpolator());
        scoreAnimator.start();
    }

    public void showGeniusModeUI() {
        titleLabel.setText(R.string.app_name_genius);
        geniusButton.setVisibility(View.GONE);
    }

    public void noMoreHints() {
        // The counter shows "+", and hint taps run buyHintsCallback until setHintCount is called.
        noMoreHints = true;
        hintCountText.setText("+");
    }
}
