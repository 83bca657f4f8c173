/*
 * Single shared holder for the state of the voice recording being played. It keeps the active
 * flag, progress, duration, buffering, finished, paused and muted flags, the list index, counts
 * and a tag, which callers change through plain setters. clearState puts every field back to a
 * start value, with duration and index at -1.
 */
package app.voicerecord;

import log.Logger;

/**
 * 记录当前播放录音的状态
 */
public class PlaybackState {
  /**
   * 是否激活
   */
  private boolean active;

  /**
   * 播放进度
   */
  private int progress;
  /**
   * 时长
   */
  private int duration = -1;
  /**
   * 是否已缓冲
   */
  private boolean ready = false;

  /**
   * 已播放完成
   */
  private boolean finished;
  /**
   * 是否是暂停
   */
  private boolean paused;
  private boolean muted;

  /**
   * 列表下标
   */
  private int index = -1;
  /**
   * 总数
   */
  private int count = 0;
  private int total = 0;
  /**
   * 标记
   */
  private String tag;

  private static PlaybackState instance;

  /**
   * The instance is created on the first call and then kept in the static field.
   */
  public static PlaybackState getInstance() {
    if (instance == null) {
      instance = new PlaybackState();
    }
    return instance;
  }

  /**
   * 清空状态
   */
  public void clearState() {
    Logger.log("StateInfo clearState");
    active = false;
    // A fresh instance has a null tag, but after clearState the tag is "", so getTag differs
    // between the two.
    tag = "";
    index = -1;
    count = 0;
    total = 0;
    finished = false;
    duration = -1;
    ready = false;
    progress = 0;
    paused = false;
    muted = false;
  }

  public int getDuration() {
    return duration;
  }

  public int getProgress() {
    return progress;
  }

  public int getCount() {
    return count;
  }

  public int getIndex() {
    return index;
  }

  public int getTotal() {
    return total;
  }

  public String getTag() {
    return tag;
  }

  public boolean isActive() {
    return active;
  }

  public boolean isReady() {
    return ready;
  }

  public boolean isFinished() {
    return finished;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

  public void setProgress(int progress) {
    this.progress = progress;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setReady(boolean ready) {
    this.ready = ready;
  }

  public void setMuted(boolean muted) {
    this.muted = muted;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setTotal(int total) {
    this.total = total;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public void setPaused(boolean paused) {
    this.paused = paused;
  }

  public void setFinished(boolean finished) {
    this.finished = finished;
  }
}
