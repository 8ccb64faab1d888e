/*
 * Gathers the cache layer's table accessors behind one shared object. Each public Lazy2 field
 * pairs with a Provider2 whose provide() builds one concrete DAO. Each getter calls get() on its
 * field and returns the result under a narrower interface type. Callers reach the shared object
 * through getInstance, which hands back Holder.INSTANCE. The fields are public and not final, so a
 * getter uses whatever Lazy2 the field holds at the moment of the call.
 */
package app.cache.dao;

import app.db.dao.AdPositionDao;
import app.db.dao.Clearable;
import app.db.dao.IdCountDao;
import app.db.dao.KeyValueDao;
import app.db.dao.LongDao;
import app.db.dao.LongIdDao;
import app.sdk.ads.core.data.db.dao.MonitorDao;
import app.db.dao.RecordSource;
import app.db.dao.TableRecordSource;
import app.db.dao.TypedDao;
import app.util.Lazy2;
import app.util.Provider2;

public final class DaoProvider {

    public DaoProvider() {
    }

    /**
     * 单例获取
     */
    public static DaoProvider getInstance() {
        // Delegates to the nested holder, so the shared DaoProvider is created when the JVM first
        // initialises Holder on this access, not when DaoProvider itself is loaded.
        return Holder.getInstance();
    }

    /**
     * 单例持有者
     */
    public static class Holder {
        /**
         * Public and not final, so assigning a different DaoProvider here changes what every later
         * getInstance call returns.
         */
        public static DaoProvider INSTANCE = new DaoProvider();

        public static DaoProvider getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Every Lazy2 here gets the same true flag. Each provide() below constructs a new DAO every
     * time it is invoked, so how often a DAO is built depends on Lazy2.
     */
    public Lazy2<KeyValueDao> adContentProvider = new Lazy2<>(true,
            new Provider2<KeyValueDao>() {
                @Override
                public KeyValueDao provide() {
                    return new AdContentTable();
                }
            });

    public Lazy2<AdPositionDao> placementProvider = new Lazy2<>(true,
            new Provider2<AdPositionDao>() {
                @Override
                public AdPositionDao provide() {
                    return new AdPlacementDaoImpl();
                }
            });

    public Lazy2<IdCountDao> adProvider = new Lazy2<>(true,
            new Provider2<IdCountDao>() {
                @Override
                public IdCountDao provide() {
                    return new AdvertisementDaoImpl();
                }
            });

    /**
     * Callers see only the LongDao interface; the placement-based counter check lives in
     * FreqControlDao.removeByKey.
     */
    public Lazy2<LongDao> freqControlProvider = new Lazy2<>(true,
            new Provider2<LongDao>() {
                @Override
                public LongDao provide() {
                    return new FreqControlDao();
                }
            });

    public Lazy2<MonitorDao> monitorDaoProvider = new Lazy2<>(true,
            new Provider2<MonitorDao>() {
                @Override
                public MonitorDao provide() {
                    return new MonitorCacheDao();
                }
            });

    /**
     * This is a different class from the MonitorCacheDao behind monitorDaoProvider, so
     * getMonitorRecord and getMonitorDao hand out objects of different classes.
     */
    public Lazy2<LongIdDao> monitorRecordProvider = new Lazy2<>(true,
            new Provider2<LongIdDao>() {
                @Override
                public LongIdDao provide() {
                    return new MonitorDaoImpl();
                }
            });

    /**
     * Exposed only as Clearable; TransmitRequestDao's clear() deletes transmit_request rows whose
     * close_date is below the current time.
     */
    public Lazy2<Clearable> transmitRequestProvider = new Lazy2<>(true,
            new Provider2<Clearable>() {
                @Override
                public Clearable provide() {
                    return new TransmitRequestDao();
                }
            });

    public Lazy2<TableRecordSource> appIconProvider = new Lazy2<>(true,
            new Provider2<TableRecordSource>() {
                @Override
                public TableRecordSource provide() {
                    return new AppIconTable();
                }
            });

    public Lazy2<RecordSource> locationProvider = new Lazy2<>(true,
            new Provider2<RecordSource>() {
                @Override
                public RecordSource provide() {
                    return new LocationTable();
                }
            });

    public Lazy2<TypedDao> pushAppProvider = new Lazy2<>(true,
            new Provider2<TypedDao>() {
                @Override
                public TypedDao provide() {
                    return new PushAppDaoImpl();
                }
            });

    public final Clearable getTransmitRequest()
    {
        return transmitRequestProvider.get();
    }

    public final TypedDao getPushApp()
    {
        return pushAppProvider.get();
    }

    public final IdCountDao getAd(){
        return adProvider.get();
    }

    public final AdPositionDao getPlacement(){
        return placementProvider.get();
    }

    /**
     * Reads locationProvider, which builds a LocationTable. MonitorCacheDao is returned by
     * getMonitorDao instead.
     */
    public final RecordSource getLocation(){
        return locationProvider.get();
    }

    public final LongDao getFreqControl(){
        return freqControlProvider.get();
    }

    public final TableRecordSource getAppIcon(){
        return appIconProvider.get();
    }

    public final LongIdDao getMonitorRecord(){
        return monitorRecordProvider.get();
    }

    public final KeyValueDao getAdContent(){
        return adContentProvider.get();
    }

    public final MonitorDao getMonitorDao(){
        return monitorDaoProvider.get();
    }
}
