// Stand-in for the ijkplayer sample's IMediaController (tv.danmaku.ijk, not served): the players pass none
// (setMediaController(null)), so only the type is needed.
package tv.danmaku.ijk.media.sample.widget.media;

public interface IMediaController {
}
