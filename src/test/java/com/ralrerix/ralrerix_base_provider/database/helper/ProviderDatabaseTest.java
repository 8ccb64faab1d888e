package com.ralrerix.ralrerix_base_provider.database.helper;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.dalsaria.leradbase.user_data.entity.UserPreference;
import com.dalsaria.leradbase.user_data.entity.UserPreference_RORM;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.impl.UserPreferenceDaoImpl;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.impl.VideoFilmDaoImpl;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.helper.VideoDatabaseFactory;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoFilm;
import com.wangjie.rapidorm.core.config.TableConfig;
import com.wangjie.rapidorm.core.connection.RapidORMManager;
import com.wangjie.rapidorm.core.module.ModuleORMConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The provider's databases as the program opens them: the per-user database of DatabaseFactory with
 * the user tables that AppApplicationConfig registers as a module, and the video database of
 * VideoDatabaseFactory; rows go in and come back through the tree's DAOs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProviderDatabaseTest {

    @Before
    public void registerUserTables() {
        // As AppApplicationConfig.initApplicationConfig does.
        DatabaseFactory.getInstance(RuntimeEnvironment.getApplication());
        RapidORMManager.getInstance().getDatabaseProcessor("com.ralrerix.ralrerix_base_provider")
                .addModuleConfiguration(new ModuleORMConfiguration() {
                    @Override
                    public void registerTableConfigMapper(HashMap<Class, TableConfig> mapper) {
                        mapper.put(UserPreference.class, new UserPreference_RORM());
                    }
                });
    }

    @Test
    public void userPreferencesAreStoredPerUserDatabase() throws Exception {
        DatabaseFactory factory = DatabaseFactory.getInstance(RuntimeEnvironment.getApplication());
        factory.resetDatabase("user_1.db");
        UserPreferenceDaoImpl dao = new UserPreferenceDaoImpl();

        dao.insertOrUpdate("theme", "dark");
        dao.insertOrUpdate("theme", "light");
        dao.insertOrUpdate("lang", "en");

        assertEquals("light", dao.queryByKey("theme").getValue());
        assertEquals(2, dao.queryAll().size());
        assertNull(dao.queryByKey("volume"));
        assertEquals("50", dao.queryByKey("volume", "50").getValue());
        assertNull(dao.queryByKey("volume"));

        // Another user's database holds none of these; switching back finds them again.
        factory.resetDatabase("user_2.db");
        assertEquals("user_2.db", factory.getDatabaseName());
        assertNull(dao.queryByKey("theme"));
        factory.resetDatabase("user_1.db");
        assertEquals("light", dao.queryByKey("theme").getValue());
    }

    @Test
    public void videosAreInsertedUpdatedAndDeleted() throws Exception {
        VideoDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).resetDatabase("videos_test.db");
        VideoFilmDaoImpl dao = new VideoFilmDaoImpl();
        dao.deleteAll();

        VideoFilm first = film("md5-1", "Alpha", "/mnt/usb/Alpha.mkv", 1200L);
        VideoFilm second = film("md5-2", "Beta", "/mnt/usb/Beta.mp4", 0L);
        second.setAudioCodecName(null);
        dao.insertOrUpdate(first, second);

        first.setBreakPoint(300);
        dao.insertOrUpdate(first);

        List<VideoFilm> all = dao.queryAllVideoFilm();
        assertEquals(2, all.size());
        VideoFilm read = "md5-1".equals(all.get(0).getMd5()) ? all.get(0) : all.get(1);
        assertEquals("Alpha", read.getFilename());
        assertEquals("/mnt/usb/Alpha.mkv", read.getFilePath());
        assertEquals(1200L, read.getDuration());
        assertEquals(300, read.getBreakPoint());
        assertTrue(dao.isExist(second));

        dao.delete(second);
        assertEquals(1, dao.queryAllVideoFilm().size());
        dao.deleteAll();
        assertTrue(dao.queryAllVideoFilm().isEmpty());
    }

    private static VideoFilm film(String md5, String name, String path, long duration) {
        VideoFilm film = new VideoFilm();
        film.setMd5(md5);
        film.setFilename(name);
        film.setFilePath(path);
        film.setDuration(duration);
        film.setAudioCodecName("aac");
        return film;
    }
}
