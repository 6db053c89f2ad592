/*
 * MyBatis mapper fetching a SysUser by id, or a list of SysUser selected by one string argument.
 */
package com.syviren.tms.dao;

import com.syviren.model.SysUser;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysUserMapper {

    SysUser selectByPrimaryKey(String id);

    List<SysUser> selectByList(String s);
}
