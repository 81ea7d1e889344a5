package com.velrivik.tsmart.sdk.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrivik.tsmart.sdk.callback.RequestCallback;
import com.velrivik.tsmart.sdk.entitys.CompanyAllInfo;
import com.velrivik.tsmart.sdk.entitys.CompanyBasicInfo;
import com.velrivik.tsmart.sdk.entitys.Product;
import com.velrivik.tsmart.sdk.enums.CompanyAttributeEnum;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 公司相关接口
 */
public interface CompanyService {

    /**
     * 注册公司
     *
     * @param companyName   公司名称
     * @param code          邮箱验证码
     * @param userName      用户姓名
     * @param contact       联系方式
     * @param companyParams 公司属性
     * @param callback      回调
     */
    void createCompany(@NonNull String companyName,
                              @NonNull String code,
                              @NonNull String userName,
                              @NonNull String contact,
                              @NonNull HashMap<CompanyAttributeEnum, Object> companyParams,
                              @NonNull RequestCallback<Void> callback);

    /**
     * 企业信息查询接口
     *
     * @param companyId 公司id
     * @param callback  回调
     */
    void getCompanyAllInformation(@NonNull String companyId,
                                         @NonNull RequestCallback<CompanyAllInfo> callback);

    /**
     * 修改企业（公司）信息
     *
     * @param companyId        公司id
     * @param companyAttributes 公司信息
     * @param callback         回调
     */
    void modifyCompanyInformation(@NonNull String companyId,
                                         @NonNull HashMap<CompanyAttributeEnum, Object> companyAttributes,
                                         @NonNull RequestCallback<Void> callback);

    /**
     * 验证公司信息是否可用
     *
     * @param type      类型
     * @param parameter 参数(之前填写的数值)
     * @param code      验证码
     * @param extra     附加参数
     * @param callback  回调
     */
    void validateCompanyMessage(@NonNull String type,
                                       @NonNull String parameter,
                                       @Nullable String code,
                                       @Nullable String extra,
                                       @NonNull RequestCallback<Void> callback);

    /**
     * 查询指定企业下的商品名录
     *
     * @param companyId  公司id
     * @param categoryId 品类（为空或者""）查询全部
     * @param callback   回调
     */
    void queryProductList(@NonNull String companyId,
                                 @Nullable String categoryId,
                                 @NonNull RequestCallback<ArrayList<Product>> callback);

    /**
     * 查询全部企业商品名录
     *
     * @param callback 回调
     */
    void queryAllProductList(@NonNull RequestCallback<ArrayList<Product>> callback);

    /**
     * 查询所有企业账号信息
     *
     * @param pageSize   一页个数
     * @param pageNumber 第几页
     * @param callback   回调
     */
    void queryCompanyList(int pageSize,
                                 int pageNumber,
                                 @NonNull RequestCallback<ArrayList<CompanyBasicInfo>> callback);

    /**
     * 启用停用企业（公司）账号
     *
     * @param companyId 企业id
     * @param isEnable  true：启用  false：停用
     * @param callback  回调
     */
    void setCompanyEnable(@NonNull String companyId,
                                 @NonNull Boolean isEnable,
                                 @NonNull RequestCallback<Void> callback);

}
