/*
 * Reads and writes a Mifare Ultralight tag through raw transceive frames: page 4 and page 5 hold
 * four-digit ASCII lengths, page 6 a flag, then device-info JSON from page 7 followed by network
 * text. readTag parses both lengths and reads each block through readData, which reads in one
 * sector or splits the read at the sector end page with selectSector, using normalReadByte for
 * FAST_READ chunks of four pages. writeTag connects, authenticates, refuses read-only cards or a
 * serial mismatch, writes the padded text after the device block and its length to page 5,
 * re-reads with readTag to verify, then sets the flag page and closes the tag. Read progress is
 * kept in the static copiedBytes, which readTag resets, and an MmkvStore entry keyed by serial
 * caches network info while a card is still writable.
 */
package app.nfc;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.tech.MifareUltralight;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.libs.utils.MmkvStore;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Objects;

import log.Logger;

/**
 * Mifare Ultralight 卡片读写工具类。
 *
 * <p>卡片内存布局：
 * <pre>
 *   第4页     设备信息长度（4位ASCII数字，前导0补齐）
 *   第5页     网络信息长度（4位ASCII数字，前导0补齐）
 *   第6页     只读标志（"0000" 表示可写）
 *   第7页起   设备信息 JSON（"2" 字段为序列号）
 *   其后      网络信息
 * </pre>
 */
public class NfcCardHelper {
    private static byte[] flag_one_can_write = { 0x00, 0x00, 0x00, 0x01 };
    private static byte[] sector1_data_block_C = { 0x00, 0x00, 0x00, (byte) 0xEC };
    private static byte[] sector1_data_block_D = { (byte) 0x80, 0x00, 0x00, 0x00 };
    private static byte[] sector1_control_data_block_E = { 0x00, 0x00, 0x00, 0x00 };
    private static byte[] sector1_control_data_block_F = { 0x08, 0x00, 0x00, 0x00 };

    private static byte[] sector1_control_data_block_G = { 0x00, 0x00, 0x00, 0x00 };
    /** PWD_AUTH 密码（占位值，需替换为实际密码） */
    private static byte[] sector1_control_data_block_H = { 0x00, 0x00, 0x00, 0x00 };

    /** PWD_AUTH 成功响应的前两字节（"ok"） */
    private static byte[] SUCCESS = { (byte) 0x6F, (byte) 0x6B, 0, 0 };

    private static byte[] sector1_control_data_block_I = { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF };
    private static byte[] sector1_control_data_block_J = { 0x00, 0x00, 0x00, 0x00 };

    /** 只读标志，写入第6页 */
    private static byte[] sector1_control_data = { 0x31, 0x30, 0x30, 0x30 };

    /**
     * 解析长度字段：4位ASCII数字，去掉前导0后转为整数。
     *
     * @param field 长度页读取到的字节
     * @return 长度值
     */
    private static int parseLength(byte[] field) {
        // The page is expected to hold four ASCII digits padded with leading zeros, the form
        // encodeLength writes.
        String str = new String(field, Charset.forName("UTF-8"));
        int len;
        // The longest zero prefix is tested first, so "0005" loses three zeros, not one; "0000"
        // leaves "0" and yields 0. A page that is not digits throws NumberFormatException, which
        // readTag catches and reports as ok=false.
        if (str.startsWith("000")) {
            len = Integer.valueOf(str.substring(3)); // 例如"0005"->5
        }
        else if (str.startsWith("00")) {
            len = Integer.valueOf(str.substring(2)); // 例如"0012"->12
        }
        else if (str.startsWith("0")) {
            len = Integer.valueOf(str.substring(1)); // 例如"0123"->123
        }
        else {
            len = Integer.valueOf(str); // 例如"1234"->1234
        }
        return len;
    }

    /**
     * 用 FAST_READ 指令一次读取指定范围的页。
     *
     * @param ultralight NFC卡对象
     * @param startPage  起始页索引（含）
     * @param endPage    结束页索引（含）
     * @return 读取到的字节数据（nullable，传输失败时返回null）
     */
    public static byte[] readPages(MifareUltralight ultralight, int startPage, int endPage) {
        byte[] recvData = null;
        // The FAST_READ frame is the command byte, then the start and end pages, each cast to one
        // byte; the reply carries four bytes per page, so pages 7 to 10 return 16 bytes.
        byte[] fastReadByte = { 0x3A, (byte) startPage, (byte) endPage };
        try {
            // On IOException the error is logged and null is returned.
            recvData = ultralight.transceive(fastReadByte);
        }
        catch (IOException e) {
            Logger.error("fastReadByte:" + e.toString());
        }
        return recvData;
    }

    /** 提取JSON中key为"2"的序列号字段（不存在时返回"-1"） */
    private static String parseJsonKey2(String jsonStr) {
        // getString returns a value stored under the literal key "2" in string form, even when it
        // is not a JSON string.
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        if (jsonObject.containsKey("2")) {
            return jsonObject.getString("2");
        }
        return "-1";
    }

    /** 设备支持且已开启NFC时返回 true */
    public static boolean isNfcEnabled(Context context) {
        // getDefaultAdapter returns null on devices without NFC hardware, which the null check
        // turns into false.
        NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(context);
        return defaultAdapter != null && defaultAdapter.isEnabled();
    }

    /** 设备支持NFC时返回 true */
    public static boolean isNfcSupported(Context context) {
        return NfcAdapter.getDefaultAdapter(context) != null;
    }

    /**
     * 读取进度累计字节数、数据起始页、当前扇区结束页。
     */
    private static int copiedBytes = 0;
    private static int startPage = 7;
    /**
     * The start page and this end page bound the first sector: readData and writeTag count the
     * pages from a start page up to this one inclusive before they switch to sector 1. copiedBytes
     * is shared by every normalReadByte call.
     */
    private static int secondSectorEndPage = 0xce;

    /**
     * 读取指定页范围到字节数组，每次最多读取4页，支持进度回调。
     *
     * @param ultralight NFC卡对象
     * @param start      起始页索引（含）
     * @param end        结束页索引（含）
     * @param len        需要读取的字节总数
     * @param dataLen    总数据字节数（用于进度百分比计算）
     * @param listener   进度回调（nullable）
     * @return 填充完成的字节数组
     */
    private static byte[] normalReadByte(MifareUltralight ultralight,int start, int end, int len, int dataLen, ProgressListener listener) {
        byte[] dataBytes = new byte[len];
        Logger.debug("normalReadByte startPage=" + start + " endPage=" + end + " len=" + len);
        // Number of four-page chunks, rounded up: pages 7 to 12 are six pages and give two chunks,
        // 7-10 and 11-12.
        int totalPages = (end - start + 1) % 4 == 0 ? (end - start + 1) / 4 : (end - start + 1) / 4 + 1;
        for (int i = 0; i < totalPages; i++) {
            int readStartPage = i * 4 + start;
            int readEndPage = (i+1) * 4 + start - 1;
            if (readEndPage >= end) {
                readEndPage = end;
            }
            Logger.debug("normalReadByte readStartPage=" + readStartPage + " readEndPage=" + readEndPage);
            byte[] tempData = readPages(ultralight, readStartPage, readEndPage);
            Logger.debug("normalReadByte pageOffset=" + readStartPage + " content:" + new String(tempData));
            // Each chunk adds 16 bytes except the last, which copies the remainder of len: with
            // len 21 the second chunk copies 21 % 16 = 5 bytes at offset 16. When len is a
            // multiple of 16, the last chunk copies a full 16.
            int copyLen =  16;
            if (i == totalPages - 1) {
                copyLen = len % 16 != 0 ? len % 16 : copyLen;
            }
            // The offset is four bytes per page from start, so chunk boundaries in the array line
            // up with page boundaries on the tag.
            int pos = (readStartPage - start) * 4;
            Logger.debug("normalReadByte copyLen=" + copyLen + " destPos=" + pos);
            System.arraycopy(tempData, 0, dataBytes, pos, copyLen);
            if (listener != null && dataLen > 0) {
                // Progress is cumulative against dataLen, not len, so when readTag passes the sum
                // of both lengths the percentage keeps rising through the second block instead of
                // restarting.
                copiedBytes += copyLen;
                int progress = copiedBytes * 100 / dataLen;
                listener.onProgress(progress);
            }
            Logger.debug("normalReadByte pageOffset=" + readStartPage + " content2:" + new String(dataBytes));
        }
        return dataBytes;
    }

    /** 读取进度回调接口 */
    public interface ProgressListener {
        void onProgress(int progress);
    }

    /**
     * 用 PWD_AUTH 指令进行密码认证，响应前两字节为 "ok" 表示成功。
     */
    public static boolean pwdAuth(MifareUltralight ultralight) {
        boolean success = false;
        // The frame is the command byte followed by the four bytes of
        // sector1_control_data_block_H.
        byte[] pwdAuthByte = new byte[5];
        pwdAuthByte[0] = 0x1B; // PWD_AUTH 指令码
        System.arraycopy(sector1_control_data_block_H, 0, pwdAuthByte, 1, sector1_control_data_block_H.length);
        byte[] recvData = null;
        try {
            recvData = ultralight.transceive(pwdAuthByte);
            // Only the first two reply bytes are compared with SUCCESS; the rest of the reply is
            // ignored.
            if (recvData[0] == SUCCESS[0] && recvData[1] == SUCCESS[1]) {
                success = true;
            }
        }
        catch (IOException e) {
            Logger.error("pwdAuth:%s", e.toString());
        }
        Logger.debug("pwdAuth result=%b", success);
        return success;
    }

    /**
     * 读取NFC卡全部数据。
     *
     * <p>读取流程：
     * <ol>
     *   <li>读第4页 → 设备信息长度</li>
     *   <li>读第5页 → 网络信息长度</li>
     *   <li>从第7页起读设备信息 JSON，长度为 deviceLen</li>
     *   <li>从设备信息结束页起读网络信息，长度为 networkLen</li>
     *   <li>检查写保护状态</li>
     * </ol>
     *
     * <p>卡片未只读时，网络信息以序列号为 key 缓存（已有缓存时不覆盖）。
     */
    public static NfcReadResult readTag(MifareUltralight ultralight, ProgressListener listener) {
        NfcReadResult result = new NfcReadResult();
        try {
            Logger.info("read start");
            // Page 4 gives the device length and page 5 the network length; if either is not four
            // digits, the whole read ends with ok=false.
            byte[] readDeviceLength = readPages(ultralight, 4, 4);
            int deviceLen = parseLength(readDeviceLength);
            result.setDeviceLength(deviceLen);

            Logger.debug("read deviceLen==" + deviceLen);
            byte[] readNetworkLength = readPages(ultralight, 5, 5);
            int networkLen = parseLength(readNetworkLength);
            result.setNetworkLength(networkLen);

            Logger.debug("read networkLen==" + networkLen);
            // Reset before the first readData so progress for this card starts from zero; the
            // catch block resets it again on failure.
            copiedBytes = 0;
            int totalLen = deviceLen + networkLen;
            String deviceInfo = readData(ultralight,deviceLen, startPage, totalLen, listener);
            // The whole device JSON string is stored through setSerial, while the value under "2"
            // goes to extraData.
            result.setSerial(deviceInfo);
            String serial = parseJsonKey2(deviceInfo);
            result.setExtraData(serial);

            // 网络信息页面位置在设备信息之后
            int networkStartPage = deviceLen % 4 == 0 ? deviceLen / 4 + startPage : deviceLen / 4 + 1 + startPage;
            // Network info starts on the first page after the device block, rounded up: with
            // deviceLen 21 the device block covers pages 7 to 12, so networkStartPage is 21/4+1+7
            // = 13.
            String networkInfo = readData(ultralight,networkLen, networkStartPage, totalLen, listener);
            result.setNetworkInfo(networkInfo);

            // valid mirrors the flag page: it is true only when page 6 is not "0000".
            boolean readOnly = isReadOnly(ultralight);
            if (readOnly) {
                result.setValid(true);
            }
            else {
                result.setValid(false);
                // While the card is still writable, its network info is cached under the serial;
                // an existing entry is kept, and writeTag removes the entry after a successful
                // write.
                if (!MmkvStore.contains2(serial)) {
                    MmkvStore.putString2(serial, networkInfo);
                }
            }
            result.setOk(true);

        } catch (Exception e) {
            Logger.error("read:%s", e.toString());
            result.setOk(false);
            copiedBytes = 0;
        }
        return result;
    }

    private static String readData(MifareUltralight ultralight, int dataLen, int startPage, int totalLen, ProgressListener listener) throws IOException {
        // Pages needed, rounded up: 21 bytes need 6 pages.
        int dataPages = dataLen % 4 == 0 ? dataLen / 4 : dataLen / 4 + 1;
        //当前扇区从 startPage 到 secondSectorEndPage 的剩余页数
        int leftPage = secondSectorEndPage - startPage + 1;
        // With a start page of 7 and the end page 0xce this is 200 pages, or 800 bytes left in the
        // first sector.
        int pageLen = leftPage * 4;
        byte[] dataBytes = new byte[dataLen];
        // If the data fits in the remaining pages, one normalReadByte call reads it; otherwise the
        // first sector is read to its end page and the rest is read from page 0 of sector 1.
        if (dataPages > leftPage) {
            //来自第一扇区的数据
            byte[] tempData0 = normalReadByte(ultralight,startPage, secondSectorEndPage, pageLen, totalLen, listener);
            System.arraycopy(tempData0, 0, dataBytes, 0, pageLen);
            Logger.debug("read tempData0 data=======" + new String(dataBytes));

            // Pages still needed in sector 1, turned into an inclusive end index counted from page
            // 0.
            int secondSectorLeftDataPage = dataPages - leftPage;
            secondSectorLeftDataPage--;
            //切换扇区
            boolean switchSector = selectSector(ultralight, 1);
            // If selectSector returns false, the tail of dataBytes stays zero-filled and the
            // string is still returned.
            if (switchSector) {
                //来自第二扇区的数据
                byte[] tempData1 = normalReadByte(ultralight,0, secondSectorLeftDataPage, dataLen - pageLen, totalLen, listener);
                System.arraycopy(tempData1, 0, dataBytes, pageLen, tempData1.length);
                Logger.debug("read tempData1 data=======" + new String(dataBytes));
                //切换回扇区0
                selectSector(ultralight, 0);
            }
        }
        else {
            // The end page is inclusive: dataPages pages from startPage end at
            // dataPages+startPage-1.
            byte[] tempData0 = normalReadByte(ultralight,startPage, dataPages+startPage-1, dataLen, totalLen, listener);
            System.arraycopy(tempData0, 0, dataBytes,0, dataLen);
            Logger.debug("read tempData0 data=======" + new String(dataBytes));
        }
        // Exactly dataLen bytes are decoded, so the zero padding that writeTag puts after the text
        // on the card is not part of the string.
        return new String(dataBytes, Charset.forName("UTF-8"));
    }

    /**
     * 切换扇区。
     *
     * @param ultralight NFC卡对象
     * @param sectorNum  目标扇区号
     * @return 切换成功返回 true
     */
    public static boolean selectSector(MifareUltralight ultralight, int sectorNum) throws IOException {
        boolean success = false;
        Logger.debug("sectorSelect");
        // The second packet carries the sector number in its first byte, followed by three zero
        // bytes.
        byte[] pwdAuthByte = {(byte) sectorNum, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        // First packet of the two-step switch; an IOException here reaches the caller, unlike an
        // exception in the second step.
        byte[] recvData = ultralight.transceive(new byte[]{(byte) 0xC2, (byte) 0xFF});
        // The second packet is sent only when the first reply byte equals 0xA; otherwise the
        // method returns false.
        if (recvData[0] == 0xA) {
            Logger.debug("sectorSelect2");
            try {
                recvData = ultralight.transceive(pwdAuthByte);
            } catch(Exception e) {
                Logger.error("sectorSelect success:%s", e.toString());
            }
            // 第二步无响应（抛出异常）也视为切换成功
            success = true;
        }
        return success;
    }

    /**
     * 向第6页写入只读标志 "1000"。
     */
    public static boolean setReadOnly(MifareUltralight ultralight) {
        boolean success = false;
        Logger.debug("setReadOnly");
        try {
            // Writes to page 6, the page isReadOnly checks, so the card counts as read-only after
            // a successful write.
            success = writeBytesToTag(ultralight, sector1_control_data, 6);
        }
        catch (IOException e) {
            Logger.error("setReadOnly:" + e.toString());
        }
        return success;
    }

    /**
     * 检查卡片是否已只读。
     *
     * <p>读取第6页，内容不为 "0000" 即视为只读。
     */
    public static boolean isReadOnly(MifareUltralight ultralight) {
        byte[] recvData = readPages(ultralight, 6, 6);
        String result = new String(recvData, Charset.forName("UTF-8"));
        Logger.debug("isReadOnly=%b", !"0000".equals(result));
        // All four decoded bytes are compared with "0000", so any other content, including "1000"
        // from setReadOnly, counts as read-only.
        return !"0000".equals(result);
    }

    /**
     * 写入网络信息：密码认证 + 序列号校验 + 写入 + 验证 + 锁写。
     *
     * <p>网络信息写在设备信息之后，长度写入第5页。
     *
     * @param ultralight 卡片对象（方法内连接，结束时关闭）
     * @param str        要写入的网络信息字符串
     * @param expectedSn 期望的设备序列号，用于写入前校验（防止覆盖其他设备的卡片）
     * @return 0 写入成功且已锁写 / -1 序列号不匹配 / -2 密码认证失败 / -3 卡已只读 / -4 写入过程错误
     */
    public static int writeTag(MifareUltralight ultralight, String str, String expectedSn, ProgressListener listener) {
        try {
            // The text is padded with zero bytes to whole pages, so 10 bytes become 3 pages of 12
            // bytes, while dataLen keeps the unpadded 10 for the length page.
            byte[] strBytes = str.getBytes(Charset.forName("UTF-8"));
            int dataLen = strBytes.length;
            //以页（4字节）为单位
            int pageNum =  dataLen % 4 == 0 ? dataLen / 4 :  dataLen / 4 + 1;
            if (dataLen % 4 != 0) {
                int newLen = 4 * pageNum;
                byte[] newData = new byte[newLen];
                System.arraycopy(strBytes, 0, newData, 0, dataLen);
                //以0补值
                Arrays.fill(newData, dataLen, newLen, (byte) 0);
                strBytes = newData;
            }
            // Unlike readTag, this method connects the tag itself, and the finally block closes it
            // on every path.
            ultralight.connect();
            if (ultralight.isConnected()) {
            }
            else {
                return -4;
            }
            Logger.info("write start len:" + dataLen);
            // Authentication comes before any read or write; failure returns -2 before the card is
            // inspected.
            boolean pwdAuth = pwdAuth(ultralight);
            if (!pwdAuth) {
                return -2;
            }
            boolean readOnly = isReadOnly(ultralight);
            if (readOnly) {
                return -3;
            }

            //验证当前设备是否匹配
            boolean isSameSn = false;
            byte[] readDeviceLength = readPages(ultralight,  4, 4);
            int deviceLen = parseLength(readDeviceLength);
            // Reads the device JSON with totalLen 0 and no listener, so normalReadByte skips
            // progress and leaves copiedBytes unchanged.
            String deviceInfo = readData(ultralight, deviceLen, startPage, 0, null);


            // org.json getString throws when key "2" is missing; the outer catch then yields -4,
            // not -1.
            org.json.JSONObject obj = new org.json.JSONObject(deviceInfo);
            String key2 = obj.getString("2");
            isSameSn = Objects.equals(expectedSn, key2);
            if (!isSameSn) {
                return -1;
            }
            // First page after the device block, computed the same way as networkStartPage in
            // readTag.
            int deviceStartPage = deviceLen % 4 == 0 ? deviceLen / 4 + startPage : deviceLen / 4 + 1 + startPage;
            String logText = "isSameSn:" + isSameSn + "  startPage:" + deviceStartPage;
            Logger.debug(logText);
            //当前扇区剩余可写页数
            int leftPage =  secondSectorEndPage - deviceStartPage + 1;
            boolean writeResult = false;
            if (pwdAuth) {
                if (isSameSn) {
                    writeResult = true;
                }
            } 
            if (writeResult) {
                // Each pass writes one four-byte page; after a failed write, writeResult stays
                // false and later pages are skipped while the loop runs on.
                for (int i = 0; i < pageNum; i++) {
                    byte[] tempDeviceByte = Arrays.copyOfRange(strBytes, i * 4, (i + 1) * 4);
                    // The switch happens once, just before the first page that does not fit; from
                    // then on pages are written from page 0 of sector 1.
                    if (i == leftPage) {
                        boolean result = selectSector(ultralight, 1);
                        if (!result) {
                            Logger.info("切换扇区1失败！！！");
                            return -4;
                        }
                    }
                    int pageIndex =0;
                    if (i < leftPage) {
                        pageIndex = deviceStartPage + i;
                    }
                    else {
                        pageIndex = i - leftPage;
                    }
                    if(writeResult) {
                        Logger.debug("write pageOffset=" + pageIndex + " content:" + new String(tempDeviceByte));
                        writeResult = writeBytesToTag(ultralight, tempDeviceByte, pageIndex);
                        if (listener != null) {
                            // Reported before the page count is reached: with pageNum 3 the values
                            // are 0, 33 and 66.
                            listener.onProgress(i * 100 / pageNum);
                        }
                    }
                }
            }
            if (writeResult) {
                //写入跨越了扇区，需要切换回扇区0
                if (dataLen > leftPage * 4) {
                    writeResult = selectSector(ultralight, 0);
                    if (!writeResult) {
                        Logger.info("切换扇区0失败！！！");
                        return -4;
                    }
                }

                // The length page holds the unpadded byte count as four ASCII digits, the form
                // parseLength reads.
                byte[] networkLength = encodeLength(dataLen);
                Logger.debug("len=%d", dataLen);
                writeResult = writeBytesToTag(ultralight, networkLength, 5);
                if (!writeResult) {
                    return -4;
                }
                // The full re-read resets copiedBytes and, since page 6 still reads "0000", can
                // put the new network info in the cache under the serial.
                NfcReadResult nfcReadResult = readTag(ultralight, null);
                //写入成功进行数据验证
                writeResult = false;
                if (nfcReadResult != null && nfcReadResult.isOk()) {
                    Logger.debug("networkInfo:%s   str:%s", nfcReadResult.getNetworkInfo(), str);
                    // The decoded network text must equal the original string for the write to
                    // count as verified.
                    writeResult = Objects.equals(nfcReadResult.getNetworkInfo(), str);
                }

                if (writeResult) {
                    // The card is locked only after the read-back matched; a failed lock returns
                    // -4.
                    writeResult = setReadOnly(ultralight);
                }
                if (!writeResult) {
                    return -4;
                }
                Logger.info("写入数据成功!!!");

                //移除已经写入的缓存
                try {
                    // Drops the cache entry for the expected serial; a failure here is logged and
                    // the result stays 0.
                    MmkvStore.remove2(expectedSn);
                } catch (Exception e) {
                    Logger.error("write:%s", e.toString());
                }
                return 0;
            }

            return -4;
        } catch (Exception e) {
            Logger.error("write:%s", e.toString());
        } finally {
            try {
                // Runs on every return path, including the early -1, -2 and -3 results.
                ultralight.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return -4;
    }

    private static byte[] encodeLength(int dataLen) {
        StringBuilder lenBuilder = new StringBuilder();
        // Left-pads to four digits, so 21 becomes "0021"; values of 10000 or more get no padding
        // and produce five or more bytes.
        if (dataLen < 10) {
            lenBuilder.append("000");
        }
        else if (dataLen < 100) {
            lenBuilder.append("00");
        }
        else if (dataLen < 1000) {
            lenBuilder.append("0");
        }
        lenBuilder.append(dataLen);
        return lenBuilder.toString().getBytes(Charset.forName("UTF-8"));
    }

    private static boolean writeBytesToTag(MifareUltralight ultralight, byte[] targetByte, int pageOffset) throws IOException {
        // The WRITE frame is the command byte, the page index, then the data; callers pass four
        // bytes, which gives a six-byte frame.
        int len = targetByte.length + 2;
        byte[] writeBytes = new byte[len];
        //A2 为写页命令，第二字节为要写入的页
        writeBytes[0] = (byte) 0xA2;
        writeBytes[1] = (byte) pageOffset;
        //每页数据为四个字节
        System.arraycopy(targetByte, 0, writeBytes, 2, targetByte.length);
        byte[] recvData = ultralight.transceive(writeBytes);
        // The write counts as successful only when the first reply byte is 0xA.
        return recvData[0] == 0xA;
    }

}
