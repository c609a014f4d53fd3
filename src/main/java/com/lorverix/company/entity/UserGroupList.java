package com.lorverix.company.entity;

/**
 * One rebate group of the user (queryUserGroup.du); no screen reads its fields.
 */
public class UserGroupList {
}
