/*
 * Holds one set of DAOs that share a single database and identity-scope setting. The constructor
 * takes per-DAO configurations prepared by its caller and clones each one, so this session gets
 * its own copy. It then applies the requested identity scope and builds each DAO with its clone
 * and this session. Finally it registers each DAO under its entity class, so the base session's
 * class-based operations can find it. The DAOs are created once and held in final fields, so every
 * getter returns the same instance for the session's life.
 */
package com.dortefen.ralsavex.greendao;

import com.dortefen.ralsavex.dao.BrandInfo;
import com.dortefen.ralsavex.dao.CateBrand;
import com.dortefen.ralsavex.dao.CateExt;
import com.dortefen.ralsavex.dao.CateInfo;
import com.dortefen.ralsavex.dao.CateProperty;
import com.dortefen.ralsavex.dao.CateService;
import com.dortefen.ralsavex.dao.CityInfo;
import com.dortefen.ralsavex.dao.LabInfo;
import com.dortefen.ralsavex.dao.MassProperties;
import com.dortefen.ralsavex.dao.ParamsInfo;
import com.dortefen.ralsavex.dao.ParamsRule;
import com.dortefen.ralsavex.dao.SearchBrandInfo;
import com.dortefen.ralsavex.dao.SearchCateBrand;
import com.dortefen.ralsavex.dao.SearchParamsInfo;
import com.dortefen.ralsavex.dao.SearchPgCateInfo;
import com.dortefen.ralsavex.dao.SearchValuesInfo;
import com.dortefen.ralsavex.dao.ServiceInfo;
import com.dortefen.ralsavex.dao.ValuesInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Extends AbstractDaoSession, whose generic methods look up the registered DAO by the entity's
 * class.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One cloned configuration per table; each is owned by this session and passed to exactly one
     * DAO below.
     */
    private final DaoConfig cateInfoConfig;
    private final DaoConfig paramsRuleConfig;
    private final DaoConfig searchValuesInfoConfig;
    private final DaoConfig cateBrandConfig;
    private final DaoConfig brandInfoConfig;
    private final DaoConfig valuesInfoConfig;
    private final DaoConfig searchBrandInfoConfig;
    private final DaoConfig searchCateBrandConfig;
    private final DaoConfig cateServiceConfig;
    private final DaoConfig paramsInfoConfig;
    private final DaoConfig cateExtConfig;
    private final DaoConfig cityInfoConfig;
    private final DaoConfig serviceInfoConfig;
    private final DaoConfig searchParamsInfoConfig;
    private final DaoConfig massPropertiesConfig;
    private final DaoConfig catePropertyConfig;
    private final DaoConfig labInfoConfig;
    private final DaoConfig searchPgCateInfoConfig;

    /**
     * DAO instances created in the constructor, eighteen in all, one per configuration above.
     */
    private final CateInfoDao cateInfoDao;
    private final ParamsRuleDao paramsRuleDao;
    private final SearchValuesInfoDao searchValuesInfoDao;
    private final CateBrandDao cateBrandDao;
    private final BrandInfoDao brandInfoDao;
    private final ValuesInfoDao valuesInfoDao;
    private final SearchBrandInfoDao searchBrandInfoDao;
    private final SearchCateBrandDao searchCateBrandDao;
    private final CateServiceDao cateServiceDao;
    private final ParamsInfoDao paramsInfoDao;
    private final CateExtDao cateExtDao;
    private final CityInfoDao cityInfoDao;
    private final ServiceInfoDao serviceInfoDao;
    private final SearchParamsInfoDao searchParamsInfoDao;
    private final MassPropertiesDao massPropertiesDao;
    private final CatePropertyDao catePropertyDao;
    private final LabInfoDao labInfoDao;
    private final SearchPgCateInfoDao searchPgCateInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps this database for its own operations, such as running
        // transactions.
        super(db);

        // Each class must have an entry in daoConfigMap; a missing one makes get return null, and
        // the clone call then throws NullPointerException. Cloning keeps the scope set here off
        // the shared map entry, so other sessions built from the same map can use a different
        // scope type.
        cateInfoConfig = daoConfigMap.get(CateInfoDao.class).clone();
        // Sets up the entity cache for this configuration according to type, for example a
        // session-wide cache or none.
        cateInfoConfig.initIdentityScope(type);

        paramsRuleConfig = daoConfigMap.get(ParamsRuleDao.class).clone();
        paramsRuleConfig.initIdentityScope(type);

        searchValuesInfoConfig = daoConfigMap.get(SearchValuesInfoDao.class).clone();
        searchValuesInfoConfig.initIdentityScope(type);

        cateBrandConfig = daoConfigMap.get(CateBrandDao.class).clone();
        cateBrandConfig.initIdentityScope(type);

        brandInfoConfig = daoConfigMap.get(BrandInfoDao.class).clone();
        brandInfoConfig.initIdentityScope(type);

        valuesInfoConfig = daoConfigMap.get(ValuesInfoDao.class).clone();
        valuesInfoConfig.initIdentityScope(type);

        searchBrandInfoConfig = daoConfigMap.get(SearchBrandInfoDao.class).clone();
        searchBrandInfoConfig.initIdentityScope(type);

        searchCateBrandConfig = daoConfigMap.get(SearchCateBrandDao.class).clone();
        searchCateBrandConfig.initIdentityScope(type);

        cateServiceConfig = daoConfigMap.get(CateServiceDao.class).clone();
        cateServiceConfig.initIdentityScope(type);

        paramsInfoConfig = daoConfigMap.get(ParamsInfoDao.class).clone();
        paramsInfoConfig.initIdentityScope(type);

        cateExtConfig = daoConfigMap.get(CateExtDao.class).clone();
        cateExtConfig.initIdentityScope(type);

        cityInfoConfig = daoConfigMap.get(CityInfoDao.class).clone();
        cityInfoConfig.initIdentityScope(type);

        serviceInfoConfig = daoConfigMap.get(ServiceInfoDao.class).clone();
        serviceInfoConfig.initIdentityScope(type);

        searchParamsInfoConfig = daoConfigMap.get(SearchParamsInfoDao.class).clone();
        searchParamsInfoConfig.initIdentityScope(type);

        massPropertiesConfig = daoConfigMap.get(MassPropertiesDao.class).clone();
        massPropertiesConfig.initIdentityScope(type);

        catePropertyConfig = daoConfigMap.get(CatePropertyDao.class).clone();
        catePropertyConfig.initIdentityScope(type);

        labInfoConfig = daoConfigMap.get(LabInfoDao.class).clone();
        labInfoConfig.initIdentityScope(type);

        searchPgCateInfoConfig = daoConfigMap.get(SearchPgCateInfoDao.class).clone();
        searchPgCateInfoConfig.initIdentityScope(type);

        // DAOs are built only after every configuration is ready, each with its own clone and this
        // session.
        cateInfoDao = new CateInfoDao(cateInfoConfig, this);
        paramsRuleDao = new ParamsRuleDao(paramsRuleConfig, this);
        searchValuesInfoDao = new SearchValuesInfoDao(searchValuesInfoConfig, this);
        cateBrandDao = new CateBrandDao(cateBrandConfig, this);
        brandInfoDao = new BrandInfoDao(brandInfoConfig, this);
        valuesInfoDao = new ValuesInfoDao(valuesInfoConfig, this);
        searchBrandInfoDao = new SearchBrandInfoDao(searchBrandInfoConfig, this);
        searchCateBrandDao = new SearchCateBrandDao(searchCateBrandConfig, this);
        cateServiceDao = new CateServiceDao(cateServiceConfig, this);
        paramsInfoDao = new ParamsInfoDao(paramsInfoConfig, this);
        cateExtDao = new CateExtDao(cateExtConfig, this);
        cityInfoDao = new CityInfoDao(cityInfoConfig, this);
        serviceInfoDao = new ServiceInfoDao(serviceInfoConfig, this);
        searchParamsInfoDao = new SearchParamsInfoDao(searchParamsInfoConfig, this);
        massPropertiesDao = new MassPropertiesDao(massPropertiesConfig, this);
        catePropertyDao = new CatePropertyDao(catePropertyConfig, this);
        labInfoDao = new LabInfoDao(labInfoConfig, this);
        searchPgCateInfoDao = new SearchPgCateInfoDao(searchPgCateInfoConfig, this);

        // Registration maps each entity class to its DAO. Without it, the base session's calls
        // that take an entity or its class would not find the DAO for that type.
        registerDao(CateInfo.class, cateInfoDao);
        registerDao(ParamsRule.class, paramsRuleDao);
        registerDao(SearchValuesInfo.class, searchValuesInfoDao);
        registerDao(CateBrand.class, cateBrandDao);
        registerDao(BrandInfo.class, brandInfoDao);
        registerDao(ValuesInfo.class, valuesInfoDao);
        registerDao(SearchBrandInfo.class, searchBrandInfoDao);
        registerDao(SearchCateBrand.class, searchCateBrandDao);
        registerDao(CateService.class, cateServiceDao);
        registerDao(ParamsInfo.class, paramsInfoDao);
        registerDao(CateExt.class, cateExtDao);
        registerDao(CityInfo.class, cityInfoDao);
        registerDao(ServiceInfo.class, serviceInfoDao);
        registerDao(SearchParamsInfo.class, searchParamsInfoDao);
        registerDao(MassProperties.class, massPropertiesDao);
        registerDao(CateProperty.class, catePropertyDao);
        registerDao(LabInfo.class, labInfoDao);
        registerDao(SearchPgCateInfo.class, searchPgCateInfoDao);
    }



    /**
     * Getters cover thirteen of the eighteen DAOs. The ParamsRule, CityInfo, ServiceInfo,
     * MassProperties and SearchPgCateInfo DAOs are reachable only through the base session's
     * lookup by entity class.
     */
    public CateInfoDao getCateInfoDao() {
        return cateInfoDao;
    }
    public SearchValuesInfoDao getSearchValuesInfoDao() {
        return searchValuesInfoDao;
    }
    public CateBrandDao getCateBrandDao() {
        return cateBrandDao;
    }
    public BrandInfoDao getBrandInfoDao() {
        return brandInfoDao;
    }
    public ValuesInfoDao getValuesInfoDao() {
        return valuesInfoDao;
    }
    public SearchBrandInfoDao getSearchBrandInfoDao() {
        return searchBrandInfoDao;
    }
    public SearchCateBrandDao getSearchCateBrandDao() {
        return searchCateBrandDao;
    }
    public CateServiceDao getCateServiceDao() {
        return cateServiceDao;
    }
    public ParamsInfoDao getParamsInfoDao() {
        return paramsInfoDao;
    }
    public CateExtDao getCateExtDao() {
        return cateExtDao;
    }
    public SearchParamsInfoDao getSearchParamsInfoDao() {
        return searchParamsInfoDao;
    }
    public CatePropertyDao getCatePropertyDao() {
        return catePropertyDao;
    }
    public LabInfoDao getLabInfoDao() {
        return labInfoDao;
    }

}
