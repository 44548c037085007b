/*
 * Rebuilds one of twenty-nine value types from a Parcel, chosen by the integer passed to the
 * constructor: 0 to 28 each map to one result type, and any other number yields a ProfileRef.
 * Every branch of createFromParcel follows the same path: take an end bound from h_2.y, then read
 * one Int header per field until dataPosition reaches that bound. Each header is dispatched on its
 * low 16 bits to a typed reader of h_2, then h_2.l is called with the bound and the result is
 * built from the collected locals. newArray uses the same numbering to size typed arrays, so the
 * two when blocks must stay in step. Several branches read nested values through other types'
 * CREATOR fields.
 */
package app.parcel2

import android.graphics.Point
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.common.api.Status
import kotlin.jvm.internal.h_2

import w3.TimedExtras
import app.parcel3.Address
import app.parcel3.AppConfig
import app.parcel3.Badge
import app.parcel3.Banner
import app.parcel3.Code
import app.parcel3.Contact
import app.parcel3.Contract
import app.parcel3.Counters
import app.parcel3.Details
import app.parcel3.Extra
import app.parcel3.FullProfile
import app.parcel3.GeoPoint2
import app.parcel3.IdList
import app.parcel3.Label
import app.parcel3.LinkInfo
import app.parcel3.Metrics
import app.parcel3.Note
import app.parcel3.Notice
import app.parcel3.OptionItem
import app.parcel3.ProfileRef
import app.parcel3.Quote
import app.parcel3.Range
import app.parcel3.Schedule
import app.parcel3.Settings2
import app.parcel3.Summary
import app.parcel3.TagList
import app.parcel3.Ticket
import app.parcel3.Toggle
import app.parcel3.ToggleState

class TypedParcelCreator(@JvmField val type:Int):Parcelable.Creator<Any>{
    /**
     * Returns Any, so callers must cast to the type that matches the creator's number. Fields
     * absent from the parcel keep the starting values of their locals (0, 0L, 0.0, false or null).
     * When an id occurs twice, the later read overwrites the earlier one. Because each read is
     * dispatched by id, the order of fields in the parcel does not matter.
     */
    override fun createFromParcel(parcel: Parcel): Any {
        // The branch is chosen once per call. Branches that declare a local named type shadow the
        // property only inside their own block, after the choice has already been made.
        when(type){
            0->{
                // The Int from h_2.y is compared with parcel.dataPosition(), so it is a position
                // within the same parcel rather than a length. It is taken before the first
                // header, and every branch repeats this step.
                val end=h_2.y(parcel)
                var status:Status?=null
                // Each pass reads one Int header and hands it to exactly one reader. The loop ends
                // only when those reads carry dataPosition up to end, so every case must advance
                // the parcel.
                while(parcel.dataPosition()<end){
                    val header=parcel.readInt()
                    // Int.toChar keeps only the low 16 bits, so only those bits select the field
                    // id. For example, a header of 0x00080001 becomes char 1 and picks the status
                    // case, while the full header, upper bits included, is still passed to the
                    // reader.
                    when(header.toChar()){
                        // Status is read through h_2.f with Status.CREATOR. The nullable cast lets
                        // a null result through instead of throwing, and if id 1 never appears,
                        // status stays null.
                        0x01.toChar()->{status=h_2.f(parcel,header,Status.CREATOR) as Status?}
                        else->{h_2.x(header,parcel)}
                    }
                }
                // Called once the loop has stopped, with the same end bound and the parcel, and
                // before the result object is built. Every branch makes this call in the same
                // position.
                h_2.l(end,parcel)
                // StatusHolder is built even when no status field arrived, in which case it
                // carries null.
                return StatusHolder(status)
            }
            1->{
                // Ids 1 and 2 go through h_2.t into Longs, id 3 through h_2.o into a Boolean, ids
                // 4, 5, 6 and 8 through h_2.g into Strings, and id 7 through h_2.d into a Bundle.
                // Each result type follows from the local it is assigned to.
                var startTime=0L
                var endTime=0L
                var flag=false
                var firstText:String?=null
                var secondText:String?=null
                var thirdText:String?=null
                var extras:Bundle?=null
                var fourthText:String?=null
                val end=h_2.y(parcel)
                while(parcel.dataPosition()<end){
                    val header=parcel.readInt()
                    when(header.toChar()){
                        0x01.toChar()->{startTime=h_2.t(header,parcel)}
                        0x02.toChar()->{endTime=h_2.t(header,parcel)}
                        0x03.toChar()->{flag=h_2.o(header,parcel)}
                        0x04.toChar()->{firstText=h_2.g(header,parcel)}
                        0x05.toChar()->{secondText=h_2.g(header,parcel)}
                        0x06.toChar()->{thirdText=h_2.g(header,parcel)}
                        0x07.toChar()->{extras=h_2.d(header,parcel)}
                        0x08.toChar()->{fourthText=h_2.g(header,parcel)}
                        else->{h_2.x(header,parcel)}
                    }
                }
                h_2.l(end,parcel)
                // Arguments are passed in id order 1 to 8, so fourthText, read from id 8, comes
                // last after the Bundle from id 7.
                return TimedExtras(startTime,endTime,flag,firstText,secondText,thirdText,extras,fourthText)
            }
            2->{
                // Unlike branches 0 and 1, id 1 has no case here, so a header whose low 16 bits
                // are 1 goes to h_2.x. Fields of this type start at id 2, as in most branches up
                // to 14.
                var type=0
                var value:String?=null
                var subject:String?=null
                var body:String?=null
                val end=h_2.y(parcel)
                while(parcel.dataPosition()<end){
                    val header=parcel.readInt()
                    when(header.toChar()){
                        0x02.toChar()->{type=h_2.s(header,parcel)}
                        0x03.toChar()->{value=h_2.g(header,parcel)}
                        0x04.toChar()->{subject=h_2.g(header,parcel)}
                        0x05.toChar()->{body=h_2.g(header,parcel)}
                        else->{h_2.x(header,parcel)}
                    }
                }
                h_2.l(end,parcel)
                // Address is built with its no-argument constructor and filled through property
                // setters after parsing. A field whose id never arrived therefore receives the
                // default chosen above, not whatever Address itself starts with.
                val address=Address()
                address.type=type
                address.value=value
                address.subject=subject
                address.body=body
                return address
            }
            3->{
                // Both coordinates are Doubles taken through h_2.q. Without ids 2 and 3, the point
                // is returned at 0.0, 0.0.
                var latitude=0.0
                var longitude=0.0
                val end=h_2.y(parcel)
                while(parcel.dataPosition()<end){
                    val header=parcel.readInt()
                    when(header.toChar()){
                        0x02.toChar()->{latitude=h_2.q(header,parcel)}
                        0x03.toChar()->{longitude=h_2.q(header,parcel)}
                        else->{h_2.x(header,parcel)}
                    }
                }
                h_2.l(end,parcel)
                val geoPoint=GeoPoint2()
                geoPoint.latitude=latitude
                geoPoint.longitude=longitude
                return geoPoint
            }
            4->{
                // Seven Strings at ids 2 to 8, all read by h_2.g. The copy into Contact below
                // follows the same order.
                var name:String?=null
                var given:String?=null
                var family:String?=null
                var email:String?=null
                var phone:String?=null
                var url:String?=null
                var note:String?=null
                val end=h_2.y(parcel)
                while(parcel.dataPosition()<end){
                    val header=parcel.readInt()
                    when(header.toChar()){
                        0x02.toChar()->{name=h_2.g(header,parcel)}
                        0x03.toChar()->{given=h_2.g(header,parcel)}
                        0x04.toChar()->{family=h_2.g(header,parcel)}
                        0x05.toChar()->{email=h_2.g(header,parcel)}
                        0x06.toChar()->{phone=h_2.g(header,parcel)}
                        0x07.toChar()->{url=h_2.g(header,parcel)}
                        0x08.toChar()->{note=h_2.g(header,parcel)}
                        else->{h_2.x(header,parcel)}
                    }
                }
                h_2.l(end,parcel)
                val contact=Contact()
                contact.name=name
                contact.given=given
                contact.family=family
                contact.email=email
                contact.phone=phone
                contact.url=url
                contact.note=note
                return contact
            }
            5->{
                // Same layout as the first two fields of branch 2, an Int at id 2 and a String at
                // id 3, copied here into a Code.
                var type=0
                var value:String?=null
                val end=h_2.y(parcel)
                while(parcel.dataPosition()<end){
                    val header=parcel.readInt()
                    when(header.toChar()){
                        0x02.toChar()->{type=h_2.s(header,parcel)}
                        0x03.toChar()->{value=h_2.g(header,parcel)}
                        else->{h_2.x(header,parcel)}
                    }
                }
                h_2.l(end,parcel)
                val code=Code()
                code.type=type
                code.value=value
                return code
            }
            6->{
                // Branches 6 and 7 share one layout, two Strings at ids 2 and 3, and differ only
                // in the type they build. The creator's number alone decides between Label and
                // Ticket.
                var label:String?=null
                var text:String?=null
                val end=h_2.y(parcel)
                while(parcel.dataPosition()<end){
                    val header=parcel.readInt()
                    when(header.toChar()){
                        0x02.toChar()->{label=h_2.g(header,parcel)}
                        0x03.toChar()->{text=h_2.g(header,parcel)}
                        else->{h_2.x(header,parcel)}
                    }
                }
                h_2.l(end,parcel)
                val result=Label()
                result.label=label
                result.text=text
                return result
            }
            7->{
                var title:String?=null
                var text:String?=null
                val end=h_2.y(parcel)
                while(parcel.dataPosition()<end){
                    val header=parcel.readInt()
                    when(header.toChar()){
                        0x02.toChar()->{title=h_2.g(header,parcel)}
                        0x03.toChar()->{text=h_2.g(header,parcel)}
                        else->{h_2.x(header,parcel)}
                    }
                }
                h_2.l(end,parcel)
                val ticket=Ticket()
                ticket.title=title
                ticket.text=text
                return ticket
            }
            8->{
                // Here the Int comes last, at id 4, after two Strings. This is the reverse of
                // branch 2, where the Int sits at id 2.
                var title:String?=null
                var url:String?=null
                var type=0
                val end=h_2.y(parcel)
                while(parcel.dataPosition()<end){
                    val header=parcel.readInt()
                    when(header.toChar()){
                        0x02.toChar()->{title=h_2.g(header,parcel)}
                        0x03.toChar()->{url=h_2.g(header,parcel)}
                        0x04.toChar()->{type=h_2.s(header,parcel)}
                        else->{h_2.x(header,parcel)}
                    }
                }
                h_2.l(end,parcel)
                val linkInfo=LinkInfo()
                linkInfo.title=title
                linkInfo.url=url
                linkInfo.type=type
                return linkInfo
            }
            9->{
                // An Int at id 2 via h_2.s and a Boolean at id 3 via h_2.o. If both ids are
                // absent, the result is a Toggle with value 0 and enabled false.
                var value=0
                var enabled=false
                val end=h_2.y(parcel)
                while(parcel.dataPosition()<end){
                    val header=parcel.readInt()
                    when(header.toChar()){
                        0x02.toChar()->{value=h_2.s(header,parcel)}
                        0x03.toChar()->{enabled=h_2.o(header,parcel)}
                        else->{h_2.x(header,parcel)}
                    }
                }
                h_2.l(end,parcel)
                val toggle=Toggle()
                toggle.value=value
                toggle.enabled=enabled
                return toggle
            }
            10->{
                // Four Ints come through h_2.s at ids 2, 3, 4 and 6, and one Long through h_2.t at
                // id 5.
                var total=0
                var help=0
                var newItem=0
                var saved=0
                var lastSeen=0L
                val end=h_2.y(parcel)
                while(parcel.dataPosition()<end){
                    val header=parcel.readInt()
                    when(header.toChar()){
                        0x02.toChar()->{total=h_2.s(header,parcel)}
                        0x03.toChar()->{help=h_2.s(header,parcel)}
                        0x04.toChar()->{newItem=h_2.s(header,parcel)}
                        0x05.toChar()->{lastSeen=h_2.t(header,parcel)}
                        0x06.toChar()->{saved=h_2.s(header,parcel)}
                        else->{h_2.x(header,parcel)}
                    }
                }
                h_2.l(end,parcel)
                // The constructor takes lastSeen first, although it is read from id 5, then the
                // Ints in id order 2, 3, 4 and 6, so saved ends up last. Four of the arguments are
                // Ints, so reordering them would still compile but swap values.
                return Counters(lastSeen,total,help,newItem,saved)
            }
            11->{
                var type=0
                // end is taken before items is declared, which has no effect because the loop only
                // starts afterwards. The result of h_2.h is stored as Array<String>.
                val end=h_2.y(parcel)
                var items:Array<String>?=null
                while(parcel.dataPosition()<end){
                    val header=parcel.readInt()
                    when(header.toChar()){
                        0x02.toChar()->{type=h_2.s(header,parcel)}
                        0x03.toChar()->{items=h_2.h(header,parcel)}
                        else->{h_2.x(header,parcel)}
                    }
                }
                h_2.l(end,parcel)
                val idList=IdList()
                idList.type=type
                idList.items=items
                return idList
            }
            12->{
                // The widest builder-style branch: seventeen fields at ids 2 to 0x12. It mixes
                // scalars, a byte array from h_2.e, a Point array from h_2.j, and nine nested
                // values, each read through h_2.f with that type's own CREATOR.
                var kind=0
                var text:String?=null
                var caption:String?=null
                var category=0
                var points:Array<Point>?=null
                var address:Address?=null
                var code:Code?=null
                var label:Label?=null
                var linkInfo:LinkInfo?=null
                var ticket:Ticket?=null
                var geoPoint:GeoPoint2?=null
                var contract:Contract?=null
                var schedule:Schedule?=null
                var extra:Extra?=null
                var bytes:ByteArray?=null
                var flag=false
                var score=0.0
                val end=h_2.y(parcel)
                while(parcel.dataPosition()<end){
                    val header=parcel.readInt()
                    when(header.toChar()){
                        0x02.toChar()->{kind=h_2.s(header,parcel)}
                        0x03.toChar()->{text=h_2.g(header,parcel)}
                        0x04.toChar()->{caption=h_2.g(header,parcel)}
                        0x05.toChar()->{category=h_2.s(header,parcel)}
                        // h_2.j is the array counterpart used when a field holds several
                        // parcelables. The same call shape returns Code, Address, IdList,
                        // OptionItem, Badge and TagList arrays in later branches, each cast to its
                        // element type.
                        0x06.toChar()->{points=h_2.j(parcel,header,Point.CREATOR) as Array<Point>?}
                        0x07.toChar()->{address=h_2.f(parcel,header,Address.CREATOR) as Address?}
                        0x08.toChar()->{code=h_2.f(parcel,header,Code.CREATOR) as Code?}
                        0x09.toChar()->{label=h_2.f(parcel,header,Label.CREATOR) as Label?}
                        // Ids past 9 are written in hex: 0x0a to 0x12 are 10 to 18, matched the
                        // same way against the low 16 bits of the header.
                        0x0a.toChar()->{linkInfo=h_2.f(parcel,header,LinkInfo.CREATOR) as LinkInfo?}
                        0x0b.toChar()->{ticket=h_2.f(parcel,header,Ticket.CREATOR) as Ticket?}
                        0x0c.toChar()->{geoPoint=h_2.f(parcel,header,GeoPoint2.CREATOR) as GeoPoint2?}
                        // Contract and Schedule are the same classes that branches 14 and 16
                        // build, here reached through their own CREATOR fields. An AppConfig can
                        // therefore hold values that carry further nested fields of their own.
                        0x0d.toChar()->{contract=h_2.f(parcel,header,Contract.CREATOR) as Contract?}
                        0x0e.toChar()->{schedule=h_2.f(parcel,header,Schedule.CREATOR) as Schedule?}
                        0x0f.toChar()->{extra=h_2.f(parcel,header,Extra.CREATOR) as Extra?}
                        0x10.toChar()->{bytes=h_2.e(header,parcel)}
                        0x11.toChar()->{flag=h_2.o(header,parcel)}
                        0x12.toChar()->{score=h_2.q(header,parcel)}
                        else->{h_2.x(header,parcel)}
                    }
                }
                h_2.l(end,parcel)
                // The setters run in a different order from the ids. This has no effect, because
                // every local is fully read before the first setter runs.
                val config=AppConfig()
                config.kind=kind
                config.text=text
                config.bytes=bytes
                config.caption=caption
                config.category=category
                config.points=points
                config.flag=flag
                config.score=score
                config.address=address
                config.code=code
                config.label=label
                config.linkInfo=linkInfo
                config.ticket=ticket
                config.geoPoint=geoPoint
                config.contract=contract
                config.schedule=schedule
                config.extra=extra
                return config
            }
            13->{
                // Six Ints at ids 2 to 7, a Boolean at 8 and a String at 9. Branch 19 holds the
                // same eight kinds of fields numbered one lower, 1 to 8, so a parcel laid out for
                // one branch would shift every field by one if read by the other.
                var first=0
                var second=0
                var third=0
                var fourth=0
                var fifth=0
                var sixth=0
                var flag=false
                var text:String?=null
                val end=h_2.y(parcel)
                while(parcel.dataPosition()<end){
                    val header=parcel.readInt()
                    when(header.toChar()){
                        0x02.toChar()->{first=h_2.s(header,parcel)}
                        0x03.toChar()->{second=h_2.s(header,parcel)}
                        0x04.toChar()->{third=h_2.s(header,parcel)}
                        0x05.toChar()->{fourth=h_2.s(header,parcel)}
                        0x06.toChar()->{fifth=h_2.s(header,parcel)}
                        0x07.toChar()->{sixth=h_2.s(header,parcel)}
                        0x08.toChar()->{flag=h_2.o(header,parcel)}
                        0x09.toChar()->{text=h_2.g(header,parcel)}
                        else->{h_2.x(header,parcel)}
                    }
                }
                h_2.l(end,parcel)
                val settings=Settings2()
                settings.first=first
                settings.second=second
                settings.third=third
                settings.fourth=fourth
                settings.fifth=fifth
                settings.sixth=sixth
                settings.flag=flag
                settings.text=text
                return settings
            }
            14->{
                var entityId:String?=null
                var signedBy:String?=null
                var subject:String?=null
                var body:String?=null
                var note:String?=null
                val end=h_2.y(parcel)
                // Two Settings2 values come through the same CREATOR. Only the id, 7 or 8, decides
                // whether a value lands in visibleSettings or hiddenSettings, and a missing id
                // leaves that slot null.
                var visibleSettings:Settings2?=null
                var hiddenSettings:Settings2?=null
                while(parcel.dataPosition()<end){
                    val header=parcel.readInt()
                    when(header.toChar()){
                        0x02.toChar()->{entityId=h_2.g(header,parcel)}
                        0x03.toChar()->{signedBy=h_2.g(header,parcel)}
                        0x04.toChar()->{subject=h_2.g(header,parcel)}
                        0x05.toChar()->{body=h_2.g(header,parcel)}
                        0x06.toChar()->{note=h_2.g(header,parcel)}
                        0x07.toChar()->{visibleSettings=h_2.f(parcel,header,Settings2.CREATOR) as Settings2?}
                        0x08.toChar()->{hiddenSettings=h_2.f(parcel,header,Settings2.CREATOR) as Settings2?}
                        else->{h_2.x(header,parcel)}
                    }
                }
                h_2.l(end,parcel)
                val contract=Contract()
                contract.entityId=entityId
                contract.signedBy=signedBy
                contract.subject=subject
                contract.body=body
                contract.note=note
                contract.visibleSettings=visibleSettings
                contract.hiddenSettings=hiddenSettings
                return contract
            }
            15->{
                // Ids start at 1 here: an Int stored as cardinality at id 1 and a String array
                // from h_2.h at id 2. Both are passed to the TagList constructor in that order.
                var cardinality=0
                var tags:Array<String>?=null
                val end=h_2.y(parcel)
                while(parcel.dataPosition()<end){
                    val header=parcel.readInt()
                    when(header.toChar()){
                        0x01.toChar()->{cardinality=h_2.s(header,parcel)}
                        0x02.toChar()->{tags=h_2.h(header,parcel)}
                        else->{h_2.x(header,parcel)}
                    }
                }
                h_2.l(end,parcel)
                return TagList(cardinality,tags)
            }
            16->{
                // Mixes one nested Contact, two Strings and four arrays. Code, Address and IdList
                // arrays come through h_2.j with the element CREATOR, while nfcTags, a String
                // array, comes through h_2.h, which takes no creator.
                var contact:Contact?=null
                var identity:String?=null
                var identityUrl:String?=null
                var codes:Array<Code>? =null
                var addresses:Array<Address>? =null
                var nfcTags:Array<String>? =null
                var links:Array<IdList>? =null
                val end=h_2.y(parcel)
                while(parcel.dataPosition()<end){
                    val header=parcel.readInt()
                    when(header.toChar()){
                        0x02.toChar()->{contact=h_2.f(parcel,header,Contact.CREATOR) as Contact?}
                        0x03.toChar()->{identity=h_2.g(header,parcel)}
                        0x04.toChar()->{identityUrl=h_2.g(header,parcel)}
                        0x05.toChar()->{codes=h_2.j(parcel,header,Code.CREATOR) as Array<Code>?}
                        0x06.toChar()->{addresses=h_2.j(parcel,header,Address.CREATOR) as Array<Address>?}
                        0x07.toChar()->{nfcTags=h_2.h(header,parcel)}
                        0x08.toChar()->{links=h_2.j(parcel,header,IdList.CREATOR) as Array<IdList>?}
                        else->{h_2.x(header,parcel)}
                    }
                }
                h_2.l(end,parcel)
                val schedule=Schedule()
                schedule.contact=contact
                schedule.identity=identity
                schedule.identityUrl=identityUrl
                schedule.codes=codes
                schedule.addresses=addresses
                schedule.nfcTags=nfcTags
                schedule.links=links
                return schedule
            }
            17->{
                // Fifteen fields at ids 1 to 0x0f, passed to the FullProfile constructor in
                // exactly id order. Unlike branch 12, nothing is set through properties, so the
                // parameter order of that constructor must match the id numbering.
                var kind=0
                var text:String?=null
                var displayText:String?=null
                var bytes:ByteArray?=null
                var points:Array<Point>?=null
                var category=0
                var badge:Badge?=null
                var optionItem:OptionItem?=null
                var notice:Notice?=null
                var profileRef:ProfileRef?=null
                var note:Note?=null
                var range:Range?=null
                var quote:Quote?=null
                var banner:Banner?=null
                var details:Details?=null
                val end=h_2.y(parcel)
                while(parcel.dataPosition()<end){
                    val header=parcel.readInt()
                    when(header.toChar()){
                        0x01.toChar()->{kind=h_2.s(header,parcel)}
                        0x02.toChar()->{text=h_2.g(header,parcel)}
                        0x03.toChar()->{displayText=h_2.g(header,parcel)}
                        0x04.toChar()->{bytes=h_2.e(header,parcel)}
                        0x05.toChar()->{points=h_2.j(parcel,header,Point.CREATOR) as Array<Point>?}
                        0x06.toChar()->{category=h_2.s(header,parcel)}
                        0x07.toChar()->{badge=h_2.f(parcel,header,Badge.CREATOR) as Badge?}
                        0x08.toChar()->{optionItem=h_2.f(parcel,header,OptionItem.CREATOR) as OptionItem?}
                        0x09.toChar()->{notice=h_2.f(parcel,header,Notice.CREATOR) as Notice?}
                        // ProfileRef, read here at id 0x0a, is also the type that the else branch
                        // of this creator builds.
                        0x0a.toChar()->{profileRef=h_2.f(parcel,header,ProfileRef.CREATOR) as ProfileRef?}
                        0x0b.toChar()->{note=h_2.f(parcel,header,Note.CREATOR) as Note?}
                        0x0c.toChar()->{range=h_2.f(parcel,header,Range.CREATOR) as Range?}
                        0x0d.toChar()->{quote=h_2.f(parcel,header,Quote.CREATOR) as Quote?}
                        0x0e.toChar()->{banner=h_2.f(parcel,header,Banner.CREATOR) as Banner?}
                        0x0f.toChar()->{details=h_2.f(parcel,header,Details.CREATOR) as Details?}
                        else->{h_2.x(header,parcel)}
                    }
                }
                h_2.l(end,parcel)
                return FullProfile(kind,text,displayText,bytes,points,category,badge,optionItem,notice,profileRef,note,range,quote,banner,details)
            }
            18->{
                // The Int at id 1 and the Boolean at id 2 are handed to ToggleState by position,
                // in id order.
                var succeeded=0
                var protocol=false
                val end=h_2.y(parcel)
                while(parcel.dataPosition()<end){
                    val header=parcel.readInt()
                    when(header.toChar()){
                        0x01.toChar()->{succeeded=h_2.s(header,parcel)}
                        0x02.toChar()->{protocol=h_2.o(header,parcel)}
                        else->{h_2.x(header,parcel)}
                    }
                }
                h_2.l(end,parcel)
                return ToggleState(succeeded,protocol)
            }
            19->{
                // Same eight fields as branch 13, but numbered from 1, and the result goes to the
                // Metrics constructor instead of Settings2 setters.
                var first=0
                var second=0
                var third=0
                var fourth=0
                var fifth=0
                var sixth=0
                var flag=false
                var text:String?=null
                val end=h_2.y(parcel)
                while(parcel.dataPosition()<end){
                    val header=parcel.readInt()
                    when(header.toChar()){
                        0x01.toChar()->{first=h_2.s(header,parcel)}
                        0x02.toChar()->{second=h_2.s(header,parcel)}
                        0x03.toChar()->{third=h_2.s(header,parcel)}
                        0x04.toChar()->{fourth=h_2.s(header,parcel)}
                        0x05.toChar()->{fifth=h_2.s(header,parcel)}
                        0x06.toChar()->{sixth=h_2.s(header,parcel)}
                        0x07.toChar()->{flag=h_2.o(header,parcel)}
                        0x08.toChar()->{text=h_2.g(header,parcel)}
                        else->{h_2.x(header,parcel)}
                    }
                }
                h_2.l(end,parcel)
                // Metrics receives its arguments in id order 1 to 8, so flag and text come last.
                return Metrics(first,second,third,fourth,fifth,sixth,flag,text)
            }
            20->{
                // Five Strings at ids 1 to 5 and two Metrics at 6 and 7. Both Metrics values come
                // through Metrics.CREATOR, so only the id decides which slot each one fills.
                var entropy:String?=null
                var deadline:String?=null
                var url:String?=null
                var note:String?=null
                var cite:String?=null
                var metricsX:Metrics?=null
                var metricsY:Metrics?=null
                val end=h_2.y(parcel)
                while(parcel.dataPosition()<end){
                    val header=parcel.readInt()
                    when(header.toChar()){
                        0x01.toChar()->{entropy=h_2.g(header,parcel)}
                        0x02.toChar()->{deadline=h_2.g(header,parcel)}
                        0x03.toChar()->{url=h_2.g(header,parcel)}
                        0x04.toChar()->{note=h_2.g(header,parcel)}
                        0x05.toChar()->{cite=h_2.g(header,parcel)}
                        0x06.toChar()->{metricsX=h_2.f(parcel,header,Metrics.CREATOR) as Metrics?}
                        0x07.toChar()->{metricsY=h_2.f(parcel,header,Metrics.CREATOR) as Metrics?}
                        else->{h_2.x(header,parcel)}
                    }
                }
                h_2.l(end,parcel)
                return Quote(entropy,deadline,url,note,cite,metricsX,metricsY)
            }
            21->{
                // A nested Summary at id 1 and two Strings, then four arrays: OptionItem, Badge
                // and TagList arrays through h_2.j, and a String array through h_2.h. Each array
                // stays null when its id is absent.
                var alphagram:Summary?=null
                var shibboleth:String?=null
                var troll:String?=null
                var stamps:Array<OptionItem>?=null
                var tld:Array<Badge>?=null
                var rails:Array<String>?=null
                var pons:Array<TagList>?=null
                val end=h_2.y(parcel)
                while(parcel.dataPosition()<end){
                    val header=parcel.readInt()
                    when(header.toChar()){
                        0x01.toChar()->{alphagram=h_2.f(parcel,header,Summary.CREATOR) as Summary?}
                        0x02.toChar()->{shibboleth=h_2.g(header,parcel)}
                        0x03.toChar()->{troll=h_2.g(header,parcel)}
                        0x04.toChar()->{stamps=h_2.j(parcel,header,OptionItem.CREATOR) as Array<OptionItem>?}
                        0x05.toChar()->{tld=h_2.j(parcel,header,Badge.CREATOR) as Array<Badge>?}
                        0x06.toChar()->{rails=h_2.h(header,parcel)}
                        0x07.toChar()->{pons=h_2.j(parcel,header,TagList.CREATOR) as Array<TagList>?}
                        else->{h_2.x(header,parcel)}
                    }
                }
                h_2.l(end,parcel)
                return Banner(alphagram,shibboleth,troll,stamps,tld,rails,pons)
            }
            22->{
                // Fourteen Strings at ids 1 to 0x0e, all read through h_2.g and passed to Details
                // in id order. Because every argument is a String, swapping two positions would
                // still compile but misplace the data.
                var name:String? =null
                var voice:String?=null
                var phone:String?=null
                var email:String?=null
                var shadow:String?=null
                var sys:String?=null
                var tag:String?=null
                var miasma:String?=null
                var code:String?=null
                var aether:String?=null
                var kind:String?=null
                var hackamore:String?=null
                var asterisk:String?=null
                var flagFall:String?=null
                val end=h_2.y(parcel)
                while(parcel.dataPosition()<end){
                    val header=parcel.readInt()
                    when(header.toChar()){
                        0x01.toChar()->{name=h_2.g(header,parcel)}
                        0x02.toChar()->{voice=h_2.g(header,parcel)}
                        0x03.toChar()->{phone=h_2.g(header,parcel)}
                        0x04.toChar()->{email=h_2.g(header,parcel)}
                        0x05.toChar()->{shadow=h_2.g(header,parcel)}
                        0x06.toChar()->{sys=h_2.g(header,parcel)}
                        0x07.toChar()->{tag=h_2.g(header,parcel)}
                        0x08.toChar()->{miasma=h_2.g(header,parcel)}
                        0x09.toChar()->{code=h_2.g(header,parcel)}
                        0x0a.toChar()->{aether=h_2.g(header,parcel)}
                        0x0b.toChar()->{kind=h_2.g(header,parcel)}
                        0x0c.toChar()->{hackamore=h_2.g(header,parcel)}
                        0x0d.toChar()->{asterisk=h_2.g(header,parcel)}
                        0x0e.toChar()->{flagFall=h_2.g(header,parcel)}
                        else->{h_2.x(header,parcel)}
                    }
                }
                h_2.l(end,parcel)
                return Details(name,voice,phone,email,shadow,sys,tag,miasma,code,aether,kind,hackamore,asterisk,flagFall)
            }
            23->{
                var names:String?=null
                var belts:String?=null
                var origins:String?=null
                // The Int is read from id 1 even though its local is declared last. Badge receives
                // it first, following id order rather than declaration order.
                var type:Int=0
                val end=h_2.y(parcel)
                while(parcel.dataPosition()<end){
                    val header=parcel.readInt()
                    when(header.toChar()){
                        0x01.toChar()->{type=h_2.s(header,parcel)}
                        0x02.toChar()->{names=h_2.g(header,parcel)}
                        0x03.toChar()->{belts=h_2.g(header,parcel)}
                        0x04.toChar()->{origins=h_2.g(header,parcel)}
                        else->{h_2.x(header,parcel)}
                    }
                }
                h_2.l(end,parcel)
                return Badge(type,names,belts,origins)
            }
            24->{
                // Two Doubles: id 1 becomes lower and id 2 becomes upper. The pair is passed to
                // Range as read, with no ordering between the two enforced here.
                var lower=0.0
                var upper=0.0
                val end=h_2.y(parcel)
                while(parcel.dataPosition()<end){
                    val header=parcel.readInt()
                    when(header.toChar()){
                        0x01.toChar()->{lower=h_2.q(header,parcel)}
                        0x02.toChar()->{upper=h_2.q(header,parcel)}
                        else->{h_2.x(header,parcel)}
                    }
                }
                h_2.l(end,parcel)
                return Range(lower,upper)
            }
            25->{
                // Seven Strings at ids 1 to 7, passed to Summary by position in id order.
                var withinEarshot:String?=null
                var abstract:String?=null
                var lead:String?=null
                var hook:String?=null
                var put:String?=null
                var minute:String?=null
                var overview:String?=null
                val end=h_2.y(parcel)
                while(parcel.dataPosition()<end){
                    val header=parcel.readInt()
                    when(header.toChar()){
                        0x01.toChar()->{withinEarshot=h_2.g(header,parcel)}
                        0x02.toChar()->{abstract=h_2.g(header,parcel)}
                        0x03.toChar()->{lead=h_2.g(header,parcel)}
                        0x04.toChar()->{hook=h_2.g(header,parcel)}
                        0x05.toChar()->{put=h_2.g(header,parcel)}
                        0x06.toChar()->{minute=h_2.g(header,parcel)}
                        0x07.toChar()->{overview=h_2.g(header,parcel)}
                        else->{h_2.x(header,parcel)}
                    }
                }
                h_2.l(end,parcel)
                return Summary(withinEarshot,abstract,lead,hook,put,minute,overview)
            }
            26->{
                var label:String?=null
                // Index comes from id 1 and label from id 2. The locals are declared in the
                // opposite order, but OptionItem gets index first.
                var index=0
                val end=h_2.y(parcel)
                while(parcel.dataPosition()<end){
                    val header=parcel.readInt()
                    when(header.toChar()){
                        0x01.toChar()->{index=h_2.s(header,parcel)}
                        0x02.toChar()->{label=h_2.g(header,parcel)}
                        else->{h_2.x(header,parcel)}
                    }
                }
                h_2.l(end,parcel)
                return OptionItem(index,label)
            }
            27->{
                // Same two-String layout as branch 28. The creator's number alone picks Notice
                // over Note.
                var subject:String?=null
                var components:String?=null
                val end=h_2.y(parcel)
                while(parcel.dataPosition()<end){
                    val header=parcel.readInt()
                    when(header.toChar()){
                        0x01.toChar()->{subject=h_2.g(header,parcel)}
                        0x02.toChar()->{components=h_2.g(header,parcel)}
                        else->{h_2.x(header,parcel)}
                    }
                }
                h_2.l(end,parcel)
                return Notice(subject,components)
            }
            28->{
                // Reads exactly as branch 27 does, but produces a Note.
                var subject:String?=null
                var components:String?=null
                val end=h_2.y(parcel)
                while(parcel.dataPosition()<end){
                    val header=parcel.readInt()
                    when(header.toChar()){
                        0x01.toChar()->{subject=h_2.g(header,parcel)}
                        0x02.toChar()->{components=h_2.g(header,parcel)}
                        else->{h_2.x(header,parcel)}
                    }
                }
                h_2.l(end,parcel)
                return Note(subject,components)
            }
            else->{
                // Reached for every number outside 0 to 28, negative ones included. It reads the
                // two Strings of branches 27 and 28, plus an Int at id 3, and builds a ProfileRef.
                var subject:String?=null
                var components:String?=null
                var issuance=0
                val end=h_2.y(parcel)
                while(parcel.dataPosition()<end){
                    val header=parcel.readInt()
                    when(header.toChar()){
                        0x01.toChar()->{subject=h_2.g(header,parcel)}
                        0x02.toChar()->{components=h_2.g(header,parcel)}
                        0x03.toChar()->{issuance=h_2.s(header,parcel)}
                        else->{h_2.x(header,parcel)}
                    }
                }
                h_2.l(end,parcel)
                return ProfileRef(subject,components,issuance)
            }
        }
    }
    // Each array keeps its own element type; the cast only widens the static type.
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size:Int):Array<Any?>{
        // Must mirror the numbering of createFromParcel: each number yields an array of the class
        // that branch returns, and the else case also maps to ProfileRef. arrayOfNulls fills every
        // slot with null, and a negative size throws NegativeArraySizeException.
        return when(type){
            0->{arrayOfNulls<StatusHolder>(size)}
            1->{arrayOfNulls<TimedExtras>(size)}
            2->{arrayOfNulls<Address>(size)}
            3->{arrayOfNulls<GeoPoint2>(size)}
            4->{arrayOfNulls<Contact>(size)}
            5->{arrayOfNulls<Code>(size)}
            6->{arrayOfNulls<Label>(size)}
            7->{arrayOfNulls<Ticket>(size)}
            8->{arrayOfNulls<LinkInfo>(size)}
            9->{arrayOfNulls<Toggle>(size)}
            10->{arrayOfNulls<Counters>(size)}
            11->{arrayOfNulls<IdList>(size)}
            12->{arrayOfNulls<AppConfig>(size)}
            13->{arrayOfNulls<Settings2>(size)}
            14->{arrayOfNulls<Contract>(size)}
            15->{arrayOfNulls<TagList>(size)}
            16->{arrayOfNulls<Schedule>(size)}
            17->{arrayOfNulls<FullProfile>(size)}
            18->{arrayOfNulls<ToggleState>(size)}
            19->{arrayOfNulls<Metrics>(size)}
            20->{arrayOfNulls<Quote>(size)}
            21->{arrayOfNulls<Banner>(size)}
            22->{arrayOfNulls<Details>(size)}
            23->{arrayOfNulls<Badge>(size)}
            24->{arrayOfNulls<Range>(size)}
            25->{arrayOfNulls<Summary>(size)}
            26->{arrayOfNulls<OptionItem>(size)}
            27->{arrayOfNulls<Notice>(size)}
            28->{arrayOfNulls<Note>(size)}
            else->{
                arrayOfNulls<ProfileRef>(size)
            }
        } as Array<Any?>
    }
}
