package com.velrivik.tsmart.sdk.service;

import androidx.annotation.NonNull;

import com.velrivik.tsmart.sdk.callback.RequestCallback;
import com.velrivik.tsmart.sdk.entitys.CabinetAbnormalRecord;
import com.velrivik.tsmart.sdk.entitys.CabinetInfo;
import com.velrivik.tsmart.sdk.entitys.CabinetOperationRecord;
import com.velrivik.tsmart.sdk.entitys.DeviceUpgradeMission;
import com.velrivik.tsmart.sdk.entitys.IpEntity;
import com.velrivik.tsmart.sdk.entitys.ProductDocument;
import com.velrivik.tsmart.sdk.entitys.SearchDeviceResult;
import com.velrivik.tsmart.sdk.entitys.SearchRecord;
import com.velrivik.tsmart.sdk.entitys.WareHouseInfo;
import com.velrivik.tsmart.sdk.enums.CabinetRecordType;
import com.velrivik.tsmart.sdk.enums.SearchType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 设备相关接口
 */
public interface DeviceService {

    /**
     * 搜索设备
     *
     * @param keyword    搜索关键字
     * @param searchType 搜索类型
     * @param callback   回调
     */
    void searchDevice(@NonNull String keyword,
                             @NonNull SearchType searchType,
                             @NonNull RequestCallback<SearchDeviceResult> callback);

    /**
     * 获取机柜实时信息接口
     *
     * @param sn         设备编号
     * @param pageNumber 第几页
     * @param pageSize   一页的个数
     * @param callback   回调
     */
    void getCabinetInfo(@NonNull String sn,
                               int pageNumber,
                               int pageSize,
                               @NonNull RequestCallback<CabinetInfo> callback);

    /**
     * Returns the raw String result rather than a CabinetInfo, so the caller parses it. Passing a
     * String picks this single-filter overload; passing an ArrayList picks the next one.
     */
    void getCabinetInfoCustom(@NonNull String sn,
                               int pageNumber,
                               int pageSize,
                               @NonNull String filter,
                               @NonNull RequestCallback<String> callback);

    /**
     * List form of the filter overload. The declared type is ArrayList, so a plain List will not
     * match and will not compile here.
     */
    void getCabinetInfoCustom(@NonNull String sn,
                              int pageNumber,
                              int pageSize,
                              @NonNull ArrayList<String> filters,
                              @NonNull RequestCallback<String> callback);

    /**
     * Same parameter list as the single-filter getCabinetInfoCustom. The two ints are pageNumber
     * then pageSize, while getCabinetAbnormalRecord takes pageSize first. Both are int, so
     * swapping them still compiles.
     */
    void getCabinetSingleInfo(@NonNull String sn,
                               int pageNumber,
                               int pageSize,
                               @NonNull String filter,
                               @NonNull RequestCallback<String> callback);

    /**
     * 机柜单独配置最大用电电流
     *
     * @param sn       设备编号
     * @param maxPower 功率最大值
     * @param callback 回调
     */
    void setCabinetMaxPower(@NonNull String sn,
                                   int maxPower,
                                   @NonNull RequestCallback<Void> callback);


    /**
     * 机柜全功率阈值设置
     *
     * @param sn                       设备编号
     * @param cabinetFullPowerThreshold 配置的阈值
     * @param callback                 回调
     */
    void setCabinetFullPowerThreshold(@NonNull String sn,
                                             int cabinetFullPowerThreshold,
                                             @NonNull RequestCallback<Void> callback);

    /**
     * 设置音量大小
     *
     * @param sn       设备编号
     * @param volume   音量大小
     * @param callback 回调
     */
    void setCabinetVolume(@NonNull String sn,
                                 int volume,
                                 @NonNull RequestCallback<Void> callback);

    /**
     * 开启或关闭蜂鸣器
     *
     * @param sn       设备编号
     * @param isEnable true：启用  false：禁用
     * @param callback 回调
     */
    void setBuzzerEnable(@NonNull String sn,
                                boolean isEnable,
                                @NonNull RequestCallback<Void> callback);


    /**
     * 查询设备历史搜索记录
     *
     * @param pageNumber 第几页数据
     * @param pageSize   每页数量
     * @param callback   回调
     */
    void queryDeviceSearchHistory(int pageNumber,
                                         int pageSize,
                                         @NonNull RequestCallback<ArrayList<SearchRecord>> callback);

    /**
     * 查询指定机柜的操作记录
     *
     * @param sn         设备编号
     * @param pageNumber 第几页数据
     * @param pageSize   每页数量
     * @param callback   回调
     */
    void queryCabinetOperationRecord(@NonNull String sn,
                                            int pageNumber,
                                            int pageSize,
                                            @NonNull RequestCallback<ArrayList<CabinetOperationRecord>> callback);


    /**
     * 查询新型商品说明文档
     *
     * @param productId 商品id
     * @param callback  回调
     */
    void getProductDocument(@NonNull String productId,
                                   @NonNull RequestCallback<ProductDocument> callback);


    /**
     * 请求对应设备的升级任务列表
     *
     * @param sn       设备id
     * @param callback 回调
     */
    void getDeviceUpgradeMission(@NonNull String sn,
                                        @NonNull RequestCallback<ArrayList<DeviceUpgradeMission>> callback);

    /**
     * 机柜使用帮助文件发布与更新
     *
     * @param cabinetSn 机柜编码
     * @param file      上传文件地址
     * @param callback  回调
     */
    void configUsingHelpFile(@NonNull String cabinetSn,
                                    @NonNull File file,
                                    @NonNull RequestCallback<Void> callback);

    /**
     * 配置异常索引
     *
     * @param cabinetSn      机柜编码
     * @param exceptionIndex 异常索引
     * @param callback       回调
     */
    void configExceptionIndex(@NonNull String cabinetSn,
                                     @NonNull String exceptionIndex,
                                     @NonNull RequestCallback<Void> callback);

    /**
     * 修改机柜Code
     *
     * @param sn         设备id
     * @param cabinetCode 设备code
     * @param callback   回调
     */
    void modifyCabinetCode(@NonNull String sn,
                                  @NonNull String cabinetCode,
                                  Boolean needReset,
                                  @NonNull RequestCallback<Void> callback);

    /**
     * 机柜操作
     *
     * @param sn       设备id
     * @param mode     操作模式
     * @param params   配置参数
     * @param callback 回调
     */
    void cabinetOperation(@NonNull String sn, @NonNull String mode, @NonNull JSONArray params,
                                  @NonNull RequestCallback<Void> callback);

    /**
     * 配置机柜参数的充电电流率
     *
     * @param sn      设备id
     * @param current 参数ICC
     * @param callback      回调
     */
    void setChargeCurrent(@NonNull String sn,
                                 int current,
                                 @NonNull RequestCallback<Void> callback);

    /**
     * 配置自定义属性的值
     *
     * @param sn        设备id
     * @param attribute 属性（用英文分号分隔）
     * @param level     1  集控机  2 智多星  3 储电柜
     * @param value     配置参数的值
     * @param callback  回调
     */
    void setCustomAttributeValue(@NonNull String sn,
                                        @NonNull String attribute,
                                        int level,
                                        @NonNull Object value,
                                        @NonNull RequestCallback<Void> callback);

    /**
     * 设置限流电流的数值
     *
     * @param sn         设备id
     * @param preValue   限流电流数值大小
     * @param callback   回调
     */
    void setNumberOfCurrentLimiting(@NonNull String sn, int preValue, @NonNull RequestCallback<Void> callback);

    /**
     * 配置定时重启
     *
     * @param sn       设备id
     * @param rebootTime    配置进制时间
     * @param callback 回调
     */
    void setRebootTime(@NonNull String sn,
                              int rebootTime,
                              @NonNull RequestCallback<Void> callback);

    /**
     * 配置自定义红外遥控
     *
     * @param sn         设备id
     * @param remoteCode 遥控文本
     * @param callback   回调
     */
    void setCustomRemote(@NonNull String sn,
                                @NonNull String remoteCode,
                                @NonNull RequestCallback<Void> callback);

    /**
     * 开启调试信息
     *
     * @param sn       设备id
     * @param callback 回调
     */
    void setDebugEnable(@NonNull String sn,
                               boolean isEnable,
                               @NonNull RequestCallback<Void> callback);

    /**
     * 修改机柜ip及端口号
     *
     * @param sn         设备id
     * @param ip         ip
     * @param port       端口号
     * @param isApMode   是否为AP模式
     * @param callback   回调
     */
    void modifyCabinetIpAndPort(@NonNull String sn,
                               @NonNull String ip,
                               int port,
                               Boolean isApMode,
                               @NonNull RequestCallback<Void> callback);

    /**
     * 修改机柜域名及端口号
     *
     * @param sn         设备id
     * @param domain     服务器地址
     * @param port       端口号
     * @param isAutoMode 是否为供电51模式
     * @param callback   回调
     */
    void modifyCabinetDomainAndPort(@NonNull String sn,
                                    @NonNull String domain,
                                    int port,
                                    Boolean isAutoMode,
                                    @NonNull RequestCallback<Void> callback);

    /**
     * 更新机柜运行记录
     *
     * @param sn         机柜编号
     * @param startTime  查询开始时间
     * @param endTime    查询结束时间
     * @param pageSize   记录条数
     * @param pageNumber 需要查询的页数
     * @param recordType 记录类型
     * @param callback   回调
     */
    void updateCabinetRecord(@NonNull String sn,
                                    long startTime,
                                    long endTime,
                                    int pageNumber,
                                    String pageSize,
                                    @NonNull CabinetRecordType recordType,
                                    @NonNull RequestCallback<Void> callback);


    /**
     * 获取机柜异常记录
     *
     * @param sn         机柜编号
     * @param pageSize   一页记录数
     * @param pageNumber 第几页
     * @param callback   回调
     */
    void getCabinetAbnormalRecord(@NonNull String sn,
                                         int pageSize,
                                         int pageNumber,
                                         @NonNull RequestCallback<ArrayList<CabinetAbnormalRecord>> callback);

    /**
     * 更新异常记录
     *
     * @param sn       设备id
     * @param callback 回调
     */
    void updateAbnormalRecord(@NonNull String sn,
                                     @NonNull RequestCallback<Void> callback);

    /**
     * 更新字段
     *
     * @param sn       设备id
     * @param callback 回调
     */
    void updateDeviceData(@NonNull String sn,
                                 @NonNull RequestCallback<Void> callback);

    /**
     * 重启设备
     *
     * @param sn       机柜编号
     * @param callback 回调
     */
    void rebootDevice(@NonNull String sn,
                             @NonNull RequestCallback<Void> callback);

    /**
     * 获取仓库信息
     *
     * @param sn         机柜编号
     * @param wareHouseId  仓库Id
     * @param pageNumber 第几页数据
     * @param pageSize   每页数量
     */
    void getWareHouseInfo(@NonNull String sn,
                          int wareHouseId,
                          int pageNumber,
                          int pageSize,
                          @NonNull RequestCallback<ArrayList<WareHouseInfo>> callback);

    /**
     * 启用仓库的门
     *
     * @param sn         机柜编号
     * @param wareHouseId  仓库id
     * @param doorNumber 仓库门
     */
    void enableWareHouseDoor(@NonNull String sn,
                             int wareHouseId,
                             int doorNumber,
                             @NonNull RequestCallback<Void> callback);

    /**
     * The entry is not tied to a cabinet sn. index, ip, port and remark are all required. The
     * result arrives as a String.
     */
    void saveIpList(int index, @NonNull String ip, int port, @NonNull String remark, @NonNull RequestCallback<String> callback);

    /**
     * Returns List rather than the ArrayList used by most other list calls here.
     */
    void getIpList(@NonNull RequestCallback<List<IpEntity>> callback);

    /**
     * The entry is identified by a String id, which is a separate value from the int index given
     * to saveIpList.
     */
    void deleteIp(@NonNull String id, @NonNull RequestCallback<String> callback);
    /**
     * 开仓门
     *
     * @param sn         机柜编号
     * @param doorNumber 仓库门
     * @param callback   回调
     */
    void openWareHouseDoor(@NonNull String sn,
                           int doorNumber,
                           @NonNull RequestCallback<Void> callback);


    /**
     * 预留开关接口（1-3）
     *
     * @param sn       机柜id
     * @param isEnable true：启用  false：禁用
     * @param callback 回调
     */
    void setReserveSwitch1Enable(@NonNull String sn,
                                        boolean isEnable,
                                        @NonNull RequestCallback<Void> callback);

    /**
     * Same contract as setReserveSwitch1Enable; the "(1-3)" comment there covers switches 1 to 3.
     */
    void setReserveSwitch2Enable(@NonNull String sn,
                                        boolean isEnable,
                                        @NonNull RequestCallback<Void> callback);

    /**
     * Third of the reserve switches, with the same contract as switches 1 and 2.
     */
    void setReserveSwitch3Enable(@NonNull String sn,
                                        boolean isEnable,
                                        @NonNull RequestCallback<Void> callback);


    /**
     * Keyed by a gateway id instead of the device sn used elsewhere in this interface. The
     * callback receives a Boolean.
     */
    void getTSmartOnlineStatus(@NonNull String gatewayID,@NonNull RequestCallback<Boolean> callback);
    /**
     * 查询记录列表
     * @param sn 设备id
     * @param startTime 查询开始时间
     * @param endTime 查询结束时间
     * @param pageSize 记录条数
     * @param pageNumber 需要查询的页数
     * @param recordType 记录类型 0表示使用记录，1表示故障记录，2表示报警记录
     * @param callback 回调
     */
    void getRecordList(@NonNull String sn,
                       long startTime,
                       long endTime,
                       int pageSize,
                       @NonNull String pageNumber,
                       int recordType,
                       @NonNull RequestCallback<String> callback);

    /**
     * 升级设备
     *
     * @param sn        设备id
     * @param missionId 升级任务id
     * @param callback  回调
     */
    void upgradeDevice(@NonNull String sn,
                       @NonNull String missionId,
                       @NonNull RequestCallback<Void> callback);
}
