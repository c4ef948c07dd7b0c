/*
 * Concrete adapter that gives HomePagerAdapter the main view holding the page list.
 */
package com.oh.app.main.home.view

class HomeMainPagerAdapter(val mainView: HomeMainView) : HomePagerAdapter()
