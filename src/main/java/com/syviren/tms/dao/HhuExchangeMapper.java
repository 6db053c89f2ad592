/*
 * MyBatis mapper for HhuExchange rows keyed by string id, with insert, select, delete and update,
 * including selective, BLOB and plain update variants; int results are affected-row counts.
 */
package com.syviren.tms.dao;

import com.syviren.model.HhuExchange;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface HhuExchangeMapper {
    int deleteByPrimaryKey(String id);

    int insert(HhuExchange record);

    int insertSelective(HhuExchange record);

    HhuExchange selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(HhuExchange record);

    int updateByPrimaryKeyWithBLOBs(HhuExchange record);

    int updateByPrimaryKey(HhuExchange record);
}
