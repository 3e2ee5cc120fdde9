package com.melroria.family.event;

/**
 * description: 刷新自定义课程页面
 */
public class NewCustomCurriculumSuccess {
}
