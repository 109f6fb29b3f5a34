package com.brirobex.loadingad.model;

/**
 * 不带数据的返回，用于上报请求
 */
public class EmptyBean {
}
