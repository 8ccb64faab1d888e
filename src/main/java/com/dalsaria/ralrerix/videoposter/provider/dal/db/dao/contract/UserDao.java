package com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract;

import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.XBaseDao;
import com.dalsaria.leradbase.user_data.entity.User;

import java.util.List;

/**
 * Access to stored users. Every query may throw whatever the storage layer raises.
 */
public interface UserDao extends XBaseDao<User> {

    /**
     * 查询所有用户信息
     * @return
     * @throws Exception
     */
    List<User> queryAllUser()throws Exception;

    /**
     * 根据用户Id查找用户
     * @param id
     * @return
     * @throws Exception
     */
    User queryUser(long id) throws Exception;
}
