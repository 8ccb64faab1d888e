package com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.impl;

import com.dalsaria.leradbase.user_data.entity.User;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.XBaseDaoImpl;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.UserDao;
import com.wangjie.rapidorm.core.generate.builder.Where;

import java.util.List;

public class UserDaoImpl extends XBaseDaoImpl<User> implements UserDao {

    public UserDaoImpl() {
        super(User.class);
    }

    @Override
    public List<User> queryAllUser() throws Exception {
        return queryBuilder().query();
    }

    @Override
    public User queryUser(long id) throws Exception {
        return queryBuilder().setWhere(Where.eq("user_id", id)).queryFirst();
    }
}
