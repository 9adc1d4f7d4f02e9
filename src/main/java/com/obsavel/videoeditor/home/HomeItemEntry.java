package com.obsavel.videoeditor.home;

/**
 * Entry of a home screen item, keyed by item id.
 */
class HomeItemEntry {
}
