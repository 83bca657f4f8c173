/*
 * Helpers for voice-recording lists: finding a record's position by its tag, and reading the
 * elapsed playback seconds from MediaManager.
 */
package app.voicerecord;

import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.model.VoiceRecordModel;

import media.MediaManager;

import java.util.List;
import java.util.Objects;

import log.Logger;

import app.calls.MathUtil;

public class VoiceRecordHelper {
  private static VoiceRecordHelper instance;

  public static VoiceRecordHelper getInstance() {
    if (instance == null) {
      instance = new VoiceRecordHelper();
    }
    return instance;
  }

  /**
   * Returns the first index whose getTag(isLive) equals tag. Objects.equals lets a null tag match
   * a null record tag. The result is -1 for an empty list or when nothing matches.
   */
  public int findPositionByTag(List<VoiceRecordModel> data, String tag, boolean isLive) {
    if (!ListUtils.isNotEmpty(data)) {
      return -1;
    }

    for (int i = 0; i < data.size(); i++) {
      if (Objects.equals(tag, data.get(i).getTag(isLive))) {
        return i;
      }
    }
    return -1;
  }


  /**
   * 根据播放的进度算出已经播放的时长
   *
   */
  public int getPlayedSeconds(VoiceRecordModel voiceRecord) {
    // getDuration must be a numeric string, or parseInt throws NumberFormatException before the
    // playback values are checked.
    int totalTime = Integer.parseInt(voiceRecord.getDuration());
    int current = MediaManager.getInstance().getCurrentPosition();
    int duration = MediaManager.getInstance().getDuration();
    Logger.log("计算已播放时间：totalTime:" + totalTime + ";current:" + current + ";duration:" + duration);
    // A current or duration of -1, or a duration of 0, yields 0 seconds; otherwise current is
    // divided by 1000 through MathUtil.divideFloor.
    if (current != -1 && duration != -1 && duration != 0) {
      int second = MathUtil.divideFloor(current, 1000);
      return second;
    } else {
      Logger.log("计算已播放时间异常：duration = " + duration + ";current = " + current);
      return 0;
    }
  }
}
