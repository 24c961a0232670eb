/*
 * Plays an animated GIF from the file at seqInfo.path as a looping View. The Movie is decoded once
 * in the constructor. onMeasure fits it to the offered size and sets the draw scale. While not
 * paused, each onDraw works out the playback position from the uptime clock, draws that frame and
 * asks for another redraw. Pause, resume and the visibility callbacks stop or restart that redraw
 * loop.
 */
package com.ixvevik.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

import com.ixvevik.player.playerConfig.MGSequenceConfig;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class GifLogoView extends View {
    private static final String TAG = "MGGifLogoView";
    private static final int DEFAULT_DURATION = 1000;

    private MGSequenceConfig.SeqInfo seqInfo;
    private Movie movie;
  /**
   * Playback position in milliseconds within one loop of the movie; pause keeps it and resume
   * continues from it.
   */
  private int currentTime;

    private volatile boolean paused;
  private float scale;
  private int drawnWidth;
  private int drawnHeight;
  /**
   * Uptime at which playback position zero began; 0 means no frame has been timed yet.
   */
  private long startTime;

  /**
   * Gates further redraw requests; set by whichever screen or visibility callback fired last.
   */
  private boolean	visible = true;

    public GifLogoView(Context context, MGSequenceConfig.SeqInfo seqInfo) {
    super(context);

    // Movie drawing is done on a software layer from API 11 up.
    if (Build.VERSION.SDK_INT >= 11) {
      setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

      this.seqInfo = seqInfo;
      loadMovie();

    }

    private void drawFrame(Canvas canvas) {
        if(movie == null) return;
    movie.setTime(currentTime);
    // Until onMeasure has run, scale is 0, so nothing visible is drawn.
    canvas.save(Canvas.MATRIX_SAVE_FLAG);
    canvas.scale(scale, scale);
    movie.draw(canvas, 0, 0);
    canvas.restore();
  }

    private void loadMovie(){

        try {
            // The stream is marked over its 16 KiB buffer so the decoder can reset within that
            // range. If the file is missing, movie stays null, so the view draws nothing and
            // measures to its suggested minimum.
            InputStream is = new BufferedInputStream(new FileInputStream(new File(seqInfo.path)), 16 * 1024);
            is.mark(16 * 1024);
            movie = Movie.decodeStream(is);
            is.close();
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }
    }

  private void invalidateIfVisible() {
    if(visible) {
      if(Build.VERSION.SDK_INT >= 16) {
        postInvalidateOnAnimation();
      } else {
        invalidate();
      }
    }
  }

  /**
   * Example: startTime 5000, now 7300 and a 1000 ms movie give currentTime 300. A duration of zero
   * or less falls back to 1000 ms so the modulo is never by zero.
   */
  private void updateTime() {

    if(movie == null) return;
    long now = SystemClock.uptimeMillis();

    if(0L == startTime) {
      startTime = now;
    }
    int duration = movie.duration();
    if(duration <= 0) {
      duration = DEFAULT_DURATION;
    }
    currentTime = (int)((now - startTime) % duration);
  }

  public void resume() {
    if(paused) {
      paused = false;
      // Moves the start back by the stored position, so resuming at uptime 20000 after pausing at
      // 300 sets startTime to 19700 and play continues at frame 300.
      startTime = SystemClock.uptimeMillis() - currentTime;
      invalidate();
    }
  }

  public void pause() {
    if(!paused) {
      paused = true;
      invalidate();
    }
  }

  public boolean isPaused() {
    return this.paused;
  }

  public boolean isPlaying() {
    return !isPaused();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    resume();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    pause();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if(movie == null)return;
    if(!paused) {
      updateTime();
      drawFrame(canvas);
      // Asking for the next redraw from inside onDraw is what keeps the animation running. The
      // paused branch draws the frozen frame and does not ask again.
      invalidateIfVisible();
    } else {
      drawFrame(canvas);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int measuredWidth = 0;
    int measuredHeight = 0;
    if(movie != null && movie.width() > 0 && movie.height() > 0) {
      float aspect = ((float)movie.width())/((float)movie.height());
      float viewAspect = ((float)MeasureSpec.getSize(widthMeasureSpec))/((float)MeasureSpec.getSize(heightMeasureSpec));
      // The movie fills the constrained side, shrunk by seqInfo.scale. Example: a 200x100 movie in
      // a 400x400 spec with seqInfo.scale 0.5 is drawn 200x100, with scale 1.0.
      if(aspect > viewAspect) {
        drawnWidth = (int)((float)MeasureSpec.getSize(widthMeasureSpec) * seqInfo.scale);
        drawnHeight = (int)(((float)drawnWidth)/aspect);
      } else {
        drawnHeight = (int)((float)MeasureSpec.getSize(heightMeasureSpec) * seqInfo.scale);
        drawnWidth = (int)(((float)drawnHeight)*aspect);
      }
      scale = ((float)drawnWidth)/((float)movie.width());
      measuredWidth = drawnWidth;
      measuredHeight = drawnHeight;
    } else {
      measuredWidth = getSuggestedMinimumWidth();
      measuredHeight = getSuggestedMinimumHeight();
    }
    setMeasuredDimension(measuredWidth, measuredHeight);
  }

  @Override
  public void onScreenStateChanged(int screenState) {
    super.onScreenStateChanged(screenState);
    visible = screenState == View.SCREEN_STATE_ON;
    invalidateIfVisible();
  }

  @Override
  protected void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    visible = visibility == View.VISIBLE;
    invalidateIfVisible();
  }

  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    visible = visibility == View.VISIBLE;
    invalidateIfVisible();
  }

}
